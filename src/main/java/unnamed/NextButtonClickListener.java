/*
 * Forwards a tap on the navigation bar's next button to PapNaviBar.goToNextPage and keeps no other
 * state.
 */
package unnamed;

import android.view.View;

import com.valnomex.reader.view.overlay.newbar.PapNaviBar;

/**
 * Next button of the navigation bar.
 */
public final class NextButtonClickListener implements View.OnClickListener {
	
	private final PapNaviBar naviBar;
	
	public NextButtonClickListener(PapNaviBar naviBar) {
		this.naviBar = naviBar;
	}
	
	@Override
	public final void onClick(View v) {
		naviBar.goToNextPage();
	}
}
