package unnamed;

import com.valnomex.reader.view.ReaderView;

/**
 * Jump-to-page hotspot: opens the reader at the given page. In landscape an odd page is shown in
 * the spread that starts on the even page before it.
 */
public final class GoToPageRunnable implements Runnable {
	
	private final ReaderView readerView;
	private final int page;
	
	public GoToPageRunnable(ReaderView readerView, int page) {
		this.readerView = readerView;
		this.page = page;
	}
	
	@Override
	public final void run() {
		int targetPage = page;
		if (readerView.getRttnMatrix().isScreenLandscape() && targetPage % 2 != 0) {
			targetPage--;
		}
		readerView.navigatePagesFromGallery(targetPage);
		readerView.initFadeOutTextString(false);
		readerView.invalidate();
	}
}
