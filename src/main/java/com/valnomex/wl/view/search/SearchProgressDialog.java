/*
 * Is a progress dialog that the user cannot cancel, and it shows its own layout.
 */
package com.valnomex.wl.view.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.valnomex.wl.library.R;

public class SearchProgressDialog extends ProgressDialog {
	
	public SearchProgressDialog(
			final Context context) {
		
		super(context);
		init();
	}
	
	public SearchProgressDialog(
			final Context context,
			final int theme) {
		
		super(context, theme);
		init();
	}
	
	/**
	 * Inits.
	 *
	 */
	private void init() {

		// Both constructors call this, so every instance refuses cancellation by the back key.
		setCancelable(false);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set after super.onCreate, which replaces the default progress
		// content.
		setContentView(R.layout.progress_dialog);		
	}
	
	@Override
	public void show() {
		super.show();
	}
	
}
