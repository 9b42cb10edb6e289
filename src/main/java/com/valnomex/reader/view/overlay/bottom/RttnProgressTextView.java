/*
 * A text view that uses an RttnProgressBar as its background and keeps a whole-number percentage
 * for it. When constructed, it registers itself with Ton.get() as the progress bar holder. A
 * percentage set before initProgressBar is stored and applied once the bar is created. Both layout
 * methods assume the view sits in a RelativeLayout.
 */
package com.valnomex.reader.view.overlay.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.global.stpo.Ton;

public class RttnProgressTextView extends TextView {

	private RttnProgressBar progressBar;
	/**
	 * Percentage from 0 to 100. It is divided by 100 to give the bar's fraction, so 45 becomes
	 * 0.45.
	 */
	private int progress = 0;

	public RttnProgressTextView(Context context, AttributeSet attr) {
		super(context, attr);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setTextSize(16 * Sizes.get().getSizeMultiplier());
		Ton.get().setProgressBarHolder(this);
	}

	public void initProgressBar(int width, int height) {
		progressBar = new RttnProgressBar(width, height);
		setBackgroundDrawable(progressBar);
		progressBar.setProgress((float) progress / 100f);
		RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) getLayoutParams());
		// The margin is 144 times the size multiplier (240 × 0.6), so a multiplier of 1.5 gives
		// 216 px.
		params.bottomMargin = (int) (Sizes.get().getSizeMultiplier() * 240.0F * 0.6F);
	}

	public void setBottomMargin(boolean hidden) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)getLayoutParams();
		if (hidden) {
			params.bottomMargin = 0;
		} else {
			params.bottomMargin = (int) (Sizes.get().getSizeMultiplier() * 240.0F * 0.6F);
		}
		
		setLayoutParams(params);
	}

	public void setProgressPercent(int progress, boolean hidden) {
		if (hidden) {
			setVisibility(View.INVISIBLE);
		} else {
			setVisibility(View.VISIBLE);
		}
		this.progress = progress;
		if (progressBar != null) {
			progressBar.setProgress((float) progress / 100f);
			// Redraws so the background shows the new fraction. Before initProgressBar, only the
			// stored value changes.
			invalidate();
		}
	}

}
