package com.valnomex.inapp.util;

import android.app.Activity;
import android.app.Dialog;

import com.valnomex.wl.library.R;

/**
 *
 * This class just puts a transparent overlay over the entire screen so the input
 * fields underneath can't be accessed.
 *
 * Use plainDismiss() to close it.
 */
public class HideInputOverlay extends Dialog {
	public HideInputOverlay(Activity context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		setContentView(R.layout.hidden_input_overlay);
	}

	/**
	 * Because back is ignored, plainDismiss() is the only close path this class offers.
	 */
	@Override
	public void onBackPressed() {
		// back is ignored while the overlay is shown
	}

	public void plainDismiss() {
		dismiss();
	}

}
