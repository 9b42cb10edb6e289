package unnamed;

import com.valnomex.reader.anim.StAnim;
import com.valnomex.reader.view.ReaderView;

/**
 * Fades out the page number text of the reader and hides it at the end of the fade.
 */
public final class HideTextDisplayRunnable implements Runnable {
	
	private final ReaderView readerView;
	
	public HideTextDisplayRunnable(ReaderView readerView) {
		this.readerView = readerView;
	}
	
	@Override
	public final void run() {
		StAnim.pageNumberFadeOut(readerView.pageNumberDisplay, 500L, 0L);
	}
}
