/*
 * Shows the free-magazine layout with its text replaced by a syncing message. It then hands itself
 * to PendingPurchaseVerifyTask, run through ObjectAsyncTask, so the constructor returns while that
 * work continues. The public fields carry the purchase data and the success callback for that
 * task, and back presses are ignored.
 */
package com.valnomex.inapp.util;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnomex.wl.global.StAnim;
import com.valnomex.wl.global.async.ObjectAsyncTask;
import com.valnomex.wl.library.R;

import unnamed.PendingPurchaseVerifyTask;

/**
 *
 * Shows a popup while a pending purchase is synched in the background.
 *
 */
public class ValnomexPendingPurchasePopup extends Dialog {

	/**
	 * Public so that the task holding this popup can read them directly.
	 */
	public String signature;
	public String signedData;
	public long nonce;
	public Runnable todoOnSuccess;

	public ValnomexPendingPurchasePopup(Activity context, String signedData, String signature,
			long nonce, Runnable todoOnSuccess) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		this.signedData = signedData;
		this.signature = signature;
		this.nonce = nonce;
		this.todoOnSuccess = todoOnSuccess;

		initStartupViews();
		show();

		executeUnlock();
	}

	@Override
	public void onBackPressed() {
		// back is ignored while the popup is shown
	}

	private void executeUnlock(){
		PendingPurchaseVerifyTask runnableObj = new PendingPurchaseVerifyTask(this);
		new ObjectAsyncTask(runnableObj, null);
	}

	private void initStartupViews() {
		setContentView(R.layout.free_mag_dialog);
		((TextView)(findViewById(R.id.wl_large_mag_textview))).setText("Synching purchase with Brightleaf...");
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.wl_large_mag_popup);

		StAnim.fadeView(mainLayout, 350, 0f, 1f, null);
	}
}
