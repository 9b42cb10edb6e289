/*
 * Lays out a footer as a single ImageView that fills the width at 126 scaled units tall. The image
 * is scaled to fit while keeping its aspect ratio, with 150 scaled units of padding below it.
 */
package com.valnomex.wl.view.maglib.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.library.R;

public class PoweredByPapImage extends RelativeLayout {

	private ImageView imageView;
	
	public PoweredByPapImage(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);

		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				(int)(126*Sizes.get().getSizeMultiplier()));

		imageView = new ImageView(ctx);
		imageView.setImageResource(R.drawable.powered_by_footer);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(imageView, relParams);
		
		setPadding(0,0,0,(int)(150 * Sizes.get().getSizeMultiplier()));
	}

}
