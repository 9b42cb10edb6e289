package unnamed;

import android.view.View;

import com.valnomex.reader.view.overlay.newbar.PapNaviBar;
import com.valnomex.wl.global.stpo.Ton;

/**
 * Home button of the navigation bar: closes the reader and goes back to the library.
 */
public final class PapButtonClickListener implements View.OnClickListener {
	
	public PapButtonClickListener(PapNaviBar naviBar) {
	}
	
	@Override
	public final void onClick(View v) {
		Ton.get().getReaderActivity().finish();
	}
}
