package unnamed;

import android.view.View;

import com.valnomex.reader.anim.ShowPrevNextPage;
import com.valnomex.reader.event.StHandler;
import com.valnomex.reader.view.ReaderView;
import com.valnomex.reader.view.overlay.newbar.PapNaviBar;
import com.valnomex.wl.global.stpo.Ton;

/**
 * Previous button of the navigation bar: the mirror of PapNaviBar.goToNextPage, one page back, or
 * one spread when two pages are shown.
 */
public final class PrevButtonClickListener implements View.OnClickListener {
	
	public PrevButtonClickListener(PapNaviBar naviBar) {
	}
	
	@Override
	public final void onClick(View v) {
		if (StHandler.LISTEN_TO_EVENTS) {
			ReaderView readerView = Ton.get().getReaderView();
			PreviousPageMatrixRunnable callback = new PreviousPageMatrixRunnable(readerView.getRttnMatrix());
			if (readerView.getReaderSpread().isOnlyShowOne()) {
				new ShowPrevNextPage(readerView, 0L, 1, -1, callback, false, 0.0F);
			} else {
				new ShowPrevNextPage(readerView, 0L, 1, -2, callback, false, 0.0F);
			}
			StHandler.cancelDragAndResetIgnorePinch();
		}
	}
}
