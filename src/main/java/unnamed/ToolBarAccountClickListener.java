/*
 * Click listener that forwards any click on its view to the toolbar's onAccountClick, whichever
 * view was clicked.
 */
package unnamed;

import android.view.View;

import com.valnomex.wl.global.GlobalToolBar;

public final class ToolBarAccountClickListener implements View.OnClickListener {
	
/* Data */
	
	private GlobalToolBar toolbar;
	
/* Constructor */
	
	public ToolBarAccountClickListener(GlobalToolBar parent) {
		toolbar = parent;
	}
	
/* Impl */

	@Override
	public final void onClick(View v) {
		toolbar.onAccountClick();
	}
}
