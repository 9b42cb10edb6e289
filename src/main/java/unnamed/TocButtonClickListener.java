package unnamed;

import android.view.View;

import com.valnomex.reader.view.overlay.newbar.PapNaviBar;
import com.valnomex.wl.global.stpo.Ton;

/**
 * TOC button of the navigation bar: opens the text mode table of contents of the magazine or
 * article being read. The toggle is reset so that it does not stay checked once the dialog is
 * closed.
 */
public final class TocButtonClickListener implements View.OnClickListener {
	
	private final PapNaviBar naviBar;
	
	public TocButtonClickListener(PapNaviBar naviBar) {
		this.naviBar = naviBar;
	}
	
	@Override
	public final void onClick(View v) {
		naviBar.tocButton.setChecked(false);
		Ton.get().showTocDialog(Ton.get().getMagOrArtRemoteId());
	}
}
