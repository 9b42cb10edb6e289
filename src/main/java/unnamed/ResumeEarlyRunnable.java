package unnamed;

import com.valnomex.reader.event.StHandler;
import com.valnomex.reader.view.ReaderActivity;
import com.valnomex.reader.view.ReaderView;
import com.valnomex.reader.view.overlay.bottom.RttnProgressTextView;
import com.valnomex.wl.global.stpo.Ton;

/**
 * Runs 400 ms after the reader resumed, when its views have their size: fits the pages to the
 * view, shows them, lets touches in again and sets up the download progress bar.
 */
public final class ResumeEarlyRunnable implements Runnable {
	
	public ResumeEarlyRunnable(ReaderActivity activity) {
	}
	
	@Override
	public final void run() {
		ReaderView readerView = Ton.get().getReaderView();
		readerView.init();
		readerView.setDontShowPages(false);
		StHandler.LISTEN_TO_EVENTS = true;
		RttnProgressTextView progressText = Ton.get().getProgressBarHolder();
		progressText.initProgressBar(progressText.getWidth(), progressText.getHeight());
		progressText.requestLayout();
		readerView.invalidate();
	}
}
