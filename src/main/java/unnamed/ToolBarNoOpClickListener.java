/*
 * Click listener whose onClick does nothing, so a view given it takes taps without any effect.
 */
package unnamed;

import android.view.View;

import com.valnomex.wl.global.GlobalToolBar;

public final class ToolBarNoOpClickListener implements View.OnClickListener {
	
/* Constructor */
	
	public ToolBarNoOpClickListener(GlobalToolBar parent) {
	}
	
/* Impl */

	@Override
	public final void onClick(View v) {
		// nothing to do
	}
}
