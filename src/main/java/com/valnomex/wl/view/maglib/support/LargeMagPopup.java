/*
 * Shows a translucent full-screen dialog that fades its background in and sets up an image fetch
 * task for a large cover of the given magazine data. Results of the fetch go to
 * LargeMagPopupImageListener, and background taps go to LargeMagPopupClickListener. Both listeners
 * are given this dialog and reach its state through the public fields. unloadAndDismiss recycles
 * recycleHolder, when set, before closing.
 */
package com.valnomex.wl.view.maglib.support;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valnomex.wl.global.StAnim;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.async.img.FetchImageAsyncTask;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.maglib.list.MagDvlData;

import unnamed.LargeMagPopupClickListener;
import unnamed.LargeMagPopupImageListener;

public class LargeMagPopup extends Dialog {

	public MagDvlData parentData;
	public FetchImageAsyncTask imageFetcher;
	public ImageView largeMagImg;
	public Bitmap recycleHolder;

	public LargeMagPopup(Activity ctx, MagDvlData parentData) {
		super(ctx, android.R.style.Theme_Translucent_NoTitleBar);
		this.parentData = parentData;
		// initStartupViews must come first because it sets the content view; loadLargeMagCover
		// looks its ImageView up in that view.
		initStartupViews();
		loadLargeMagCover();
	}
	
	private View.OnClickListener getClickListener(){
		return new LargeMagPopupClickListener(this);
	}
	
	private void initStartupViews() {
		this.setContentView(R.layout.wl_mag_popup);
		RelativeLayout background = (RelativeLayout) this.findViewById(R.id.wl_large_mag_popup);
		StAnim.fadeView(background, 350, 0.0f, 1.0f, null);
		background.setOnClickListener(getClickListener());
	}
	
	private void loadLargeMagCover() {
		largeMagImg = (ImageView) this.findViewById(R.id.wl_large_mag_imageview);
		int [] screenDimensions = Ton.get().getScreenSize();
		StLog.log("screenDimensions", "screenDimensions[0]: " + screenDimensions[0] + " | screenDimensions[1]: " + screenDimensions[1]);
		// Target size is the shorter screen side minus 20, so a 720x1280 screen gives 700.
		int newSize = (screenDimensions[0] < screenDimensions[1]) ? screenDimensions[0] : screenDimensions[1];
		newSize -= 20;
		imageFetcher = new FetchImageAsyncTask(postDlInterface,
				parentData.getImageService(), newSize,
				-5, true, true, false, false, -1);
	}

	/**
	 * Field initializers run after the super constructor but before the constructor body. This
	 * listener therefore already exists when loadLargeMagCover hands it to the fetch task.
	 */
	private final FetchImageAsyncTask.PostExecutionInterface postDlInterface = new LargeMagPopupImageListener(this);

	@Override
	public void onBackPressed() {
		unloadAndDismiss();
	}

	public final void unloadAndDismiss() {
		// Stays null until something assigns it. Dismissing before any bitmap is held simply skips
		// the recycle.
		if(recycleHolder != null) {
			recycleHolder.recycle();
			System.gc();
		}
		dismiss();
	}
}
