package unnamed;

import android.view.View;

import com.valnomex.reader.view.overlay.newbar.PapNaviBar;
import com.valnomex.wl.global.stpo.Ton;

/**
 * Hotspot toggle of the navigation bar: shows the text hotspots while it is checked.
 */
public final class ToggleHotspotClickListener implements View.OnClickListener {
	
	private final PapNaviBar naviBar;
	
	public ToggleHotspotClickListener(PapNaviBar naviBar) {
		this.naviBar = naviBar;
	}
	
	@Override
	public final void onClick(View v) {
		Ton.get().getReaderView().setHotspotsActive(naviBar.hotspotButton.isChecked());
	}
}
