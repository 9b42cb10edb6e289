package unnamed;

import com.valnomex.reader.view.ReaderActivity;
import com.valnomex.wl.global.stpo.Ton;

/**
 * Runs 1500 ms after the reader resumed, once the first pages are in: centers the page image.
 */
public final class ResumeLateRunnable implements Runnable {
	
	private final ReaderActivity activity;
	
	public ResumeLateRunnable(ReaderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		// A reader closed within the delay has handed the shared reader view to the next one.
		if (activity.isDestroyed()) {
			return;
		}
		activity.makeSureImageIsCentered();
		Ton.get().getReaderView().invalidate();
	}
}
