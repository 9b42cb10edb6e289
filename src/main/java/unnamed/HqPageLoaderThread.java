package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.valnomex.datainterface.sdcard.SdStorageScramble;
import com.valnomex.reader.view.ReaderImgPage;
import com.valnomex.reader.view.ReaderView;
import com.valnomex.wl.global.stpo.Ton;

/**
 * Loads the full-quality page files of the spread whose left page is leftPageNumber, with the
 * hotspots of those pages. With only1byLoad a single page is loaded: the right one when
 * forLeftSide is set, else the left one (as the callers pass it: page 5 in portrait gives true,
 * page 4 gives false). A request that came in while this ran (bufferHqThread) is served before the
 * thread ends, for the page shown by then.
 */
public final class HqPageLoaderThread extends Thread {
	
	private final ReaderView readerView;
	private boolean forLeftSide;
	private int leftPageNumber;
	private boolean only1byLoad;
	
	public HqPageLoaderThread(ReaderView readerView, boolean forLeftSide, int leftPageNumber, boolean only1byLoad) {
		this.readerView = readerView;
		this.forLeftSide = forLeftSide;
		this.leftPageNumber = leftPageNumber;
		this.only1byLoad = only1byLoad;
	}
	
	/**
	 * Skipped once a newer request waits, since that one replaces what this would show.
	 */
	private void loadPage(boolean rightPage) {
		if (readerView.bufferHqThread) {
			return;
		}
		int page = rightPage ? leftPageNumber + 1 : leftPageNumber;
		Bitmap bitmap = SdStorageScramble.getBitmap(
				SdStorageScramble.getMagFullImgPath(Ton.get().getMagOrArtRemoteId(), String.valueOf(page)));
		if (bitmap != null) {
			ReaderImgPage imgPage = rightPage ? readerView.rightPage : readerView.leftPage;
			int offset = rightPage ? readerView.getLeftBorderModifier() + readerView.leftPage.getIntrinsicWidth()
					: readerView.getLeftBorderModifier();
			// The thumbnail it replaces may still be drawn on the UI thread, so it is not recycled
			// here.
			imgPage.setBgImg(new BitmapDrawable(readerView.getResources(), bitmap), offset, bitmap, false, only1byLoad);
			if (rightPage) {
				readerView.rightHqImageLoaded = true;
			} else {
				readerView.leftHqImageLoaded = true;
			}
		}
		readerView.loadHotspotData(page, rightPage);
		readerView.postInvalidate();
	}
	
	@Override
	public final void run() {
		try {
			while (true) {
				// Tells the reading analytics which page is shown now.
				readerView.hasSpreadChanged(leftPageNumber);
				if (!only1byLoad || !forLeftSide) {
					loadPage(false);
				}
				if (!only1byLoad || forLeftSide) {
					loadPage(true);
				}
				if (!readerView.bufferHqThread) {
					break;
				}
				// The waiting request: the spread of the current page, one page of it in portrait.
				readerView.bufferHqThread = false;
				int pageNumber = readerView.getPageNumber();
				leftPageNumber = pageNumber - pageNumber % 2;
				only1byLoad = !readerView.getRttnMatrix().isScreenLandscape();
				forLeftSide = only1byLoad && pageNumber % 2 != 0;
			}
		} finally {
			readerView.hqThreadRunning = false;
		}
	}
}
