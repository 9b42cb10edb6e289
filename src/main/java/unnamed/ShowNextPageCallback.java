package unnamed;

import com.valnomex.reader.view.ReaderView;
import com.valnomex.reader.view.overlay.newbar.PapNaviBar;
import com.valnomex.wl.global.stpo.Ton;

/**
 * Runs when the next-page animation started by the navigation bar ends: loads the pages for the
 * new position, one page ahead in single-page mode, otherwise a spread.
 */
public final class ShowNextPageCallback implements Runnable {
	
	public ShowNextPageCallback(PapNaviBar naviBar) {
	}
	
	@Override
	public final void run() {
		ReaderView readerView = Ton.get().getReaderView();
		if (readerView.getReaderSpread().isOnlyShowOne()) {
			readerView.navigatePagesDrawables(1);
		} else {
			readerView.navigatePagesDrawables(2);
		}
	}
}
