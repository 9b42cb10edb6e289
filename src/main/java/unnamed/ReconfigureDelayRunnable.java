package unnamed;

import com.valnomex.reader.view.ReaderActivity;
import com.valnomex.reader.view.ReaderView;
import com.valnomex.wl.global.stpo.Ton;

/**
 * Runs 500 ms after a configuration change, when the reader view has its new size: fits the pages
 * to it again (initWithNewSize with the page size kept, which lets touches in again), reloads the
 * pages of the current position for the new orientation and shows them.
 */
public final class ReconfigureDelayRunnable implements Runnable {
	
	public ReconfigureDelayRunnable(ReaderActivity activity) {
	}
	
	@Override
	public final void run() {
		ReaderView readerView = Ton.get().getReaderView();
		readerView.initWithNewSize(readerView.leftPage.getIntrinsicWidth(), readerView.leftPage.getIntrinsicHeight());
		readerView.navigatePagesFromGallery(readerView.getPageNumber());
		readerView.setDontShowPages(false);
		readerView.invalidate();
	}
}
