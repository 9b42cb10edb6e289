/*
 * Unlocks a free product for the current user through the purchase API while a translucent popup
 * fades in over 350 ms. The constructor shows the dialog and then makes the API call itself, so by
 * the time it returns the result has been handled and the dialog dismissed. Back presses are
 * swallowed while it is up.
 */
package com.valnomex.inapp.util;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.valnomex.datainterface.api.ApiHlp;
import com.valnomex.wl.global.StAnim;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

/**
 *
 * Used for free magazines: shows a popup while the magazine is 'unlocked' through the purchase API.
 *
 */
public class FreeMagPopup extends Dialog {

	private Runnable todoOnSuccess;
	private String productId;
	private String savedProductName;
	
	public FreeMagPopup(Activity context, String productId, String savedProductName, Runnable todoOnSuccess) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		this.productId = productId;
		this.savedProductName = savedProductName;
		this.todoOnSuccess = todoOnSuccess;

		initStartupViews();
		show();

		executeUnlock();
	}

	private void executeUnlock(){
		// Only response code 100 counts as success. Any other code shows the connection-failure
		// alert and skips both the analytics event and the callback. The dialog is dismissed
		// either way.
		if(ApiHlp.callApi("purchase/", "addFreeProduct", Ton.get().getTokenUid(), "id", productId).getCode() == 100){
			Ton.stAT().sendDebug(new HitBuilders.EventBuilder("Unlocked Magazine", "Free").setLabel(savedProductName).build());
			if(todoOnSuccess != null){
				todoOnSuccess.run();
			}
		} else {
			Ton.get().displayFailedInternetAlert();
		}
		dismiss();
	}

	@Override
	public void onBackPressed() {
		// back is ignored while the popup is shown
	}

	private void initStartupViews() {
		setContentView(R.layout.free_mag_dialog);
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.wl_large_mag_popup);

		StAnim.fadeView(mainLayout, 350, 0f, 1f, null);
	}
}
