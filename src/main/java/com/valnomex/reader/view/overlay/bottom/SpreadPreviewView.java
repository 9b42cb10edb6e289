/*
 * An image view for one spread preview that creates and drops its SpreadPreviewDrawable and the
 * background task that fills it. loadOrUnloadImages first decides whether anything must change and
 * removes any pending task from every task stack. It then either builds a fresh drawable and
 * starts a SimpleAsyncTask with a loader and a callback bound to this view, or discards the
 * drawable. lastLoadedPage keeps the left page of the last load or unload, so updateViewData skips
 * the work when the page is the same.
 */
package com.valnomex.reader.view.overlay.bottom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.global.async.AsyncTaskStack;
import com.valnomex.wl.global.async.ObjectAsyncTask;
import com.valnomex.wl.global.async.SimpleAsyncTask;

import unnamed.SpreadImageCallback;
import unnamed.SpreadImageLoader;

public class SpreadPreviewView extends ImageView {
	
	private final int spacing = 0;
	/**
	 * Each page is 279 by 360 units times the size multiplier, and the view is two pages wide.
	 */
	public final int totW = (int) (Sizes.get().getSizeMultiplier()*279.0F);
	public final int totH = (int) (Sizes.get().getSizeMultiplier()*360.0F);
	
	public int leftPageIndex = 0; 
	public String magId = null;
	
	private boolean loadedImages = false;
	public boolean nullImgData = false;
	
	private int lastLoadedPage = -1;
	
	public SpreadPreviewDrawable spreadDrawable;
	
	public ObjectAsyncTask drawableAsyncTask;	
	
	private Context context;
	
	public SpreadPreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		this.setMinimumWidth(totW * 2 + spacing);
		this.setMinimumHeight(totH);
		this.setBackgroundColor(Color.TRANSPARENT);
		// Only this constructor sets list layout params; the four-argument one sets minimum sizes
		// alone.
		this.setLayoutParams(new AbsListView.LayoutParams(totW * 2 + spacing, totH));
	}
	
	public SpreadPreviewView(Context context, AttributeSet attrs, int left, String magId) {
		super(context, attrs);
		this.context = context;
		this.magId = magId;
		this.leftPageIndex = left;

		this.setMinimumWidth(totW * 2 + spacing);
		this.setMinimumHeight(totH);
		this.setBackgroundColor(Color.TRANSPARENT);
	}
	
	public boolean isLoadedImages() {
		return loadedImages;
	}

	public void loadOrUnloadImages(boolean load, boolean force) {
		
		// A forced call acts when the requested state differs from the current one, or when images
		// count as loaded while nullImgData is set. An unforced call acts only when leftPageIndex
		// differs from lastLoadedPage. So load(true, true) on an unloaded view proceeds, and a
		// repeat of it does nothing.
		boolean needsUpdate = force ? (loadedImages && nullImgData) || load != loadedImages : leftPageIndex != lastLoadedPage;
		if(needsUpdate) {

			if(this.drawableAsyncTask != null) {
				// Stops a load still pending for a previous page from delivering into this view.
				AsyncTaskStack.removeTaskFromAllStacks(this.drawableAsyncTask);
				this.drawableAsyncTask = null;
			}
			
			if (load) {
				this.setImageDrawable(null);
				loadedImages = true;
				spreadDrawable = new SpreadPreviewDrawable(context, totW, totH, leftPageIndex);
				this.setImageDrawable(spreadDrawable);
				SpreadImageLoader implementation = new SpreadImageLoader(this, leftPageIndex);
				SpreadImageCallback callback = new SpreadImageCallback(this);
				// The callback receives this view, so results can reach the drawable created just
				// above.
				this.drawableAsyncTask = (new SimpleAsyncTask(implementation, callback)).getObjAsyncTask();
			} else {
				nullImgData = true;
				loadedImages = false;
				spreadDrawable = null;
				this.setImageDrawable(null);
			}
			lastLoadedPage = leftPageIndex;
			
			this.invalidate();
		}
		
	}

	public void updateViewData(int left, String magId) {
		this.magId = magId;
		this.leftPageIndex = left;
		loadOrUnloadImages(true, false);
	}

}
