package unnamed;

import android.view.View;

import com.valnomex.reader.view.overlay.newbar.PapNaviBar;
import com.valnomex.wl.global.stpo.Ton;

/**
 * Spread preview button of the navigation bar: opens the grid of all spreads. The toggle is reset
 * so that it does not stay checked once the dialog is closed.
 */
public final class SpreadPreviewClickListener implements View.OnClickListener {
	
	private final PapNaviBar naviBar;
	
	public SpreadPreviewClickListener(PapNaviBar naviBar) {
		this.naviBar = naviBar;
	}
	
	@Override
	public final void onClick(View v) {
		naviBar.pagePreviewButton.setChecked(false);
		Ton.get().showFullPageSpreadPreview();
	}
}
