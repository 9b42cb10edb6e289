/*
 * Static factories that create a Button, ImageView or TextView in code with a given id and
 * optional bold text, scaling or padding removal, ready for the caller to add to a layout. Text
 * sizes are taken as raw pixels, and colors as strings parsed by Color.parseColor.
 */
package com.valnomex.wl.global;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewGenerator {
	/**
	 * Creates a button from generic programmable data.
	 *
	 * @param currentContext
	 * @param id
	 * @param textSize
	 * @param buttonText
	 * @param textColor
	 * @param bold
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static Button genButton(Context currentContext,
								   int id,
								   int textSize,
								   String buttonText,
								   String textColor,
								   boolean bold, int backgroundDrawable) {
		Button button = new Button(currentContext);
		button.setId(id);
		button.setBackgroundResource(backgroundDrawable);
		button.setShadowLayer(0.f, 0.f, -1.f, Color.argb(128, 0, 0, 0));
		button.setText(buttonText);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		// genButton always parses textColor, whereas genTextView keeps the default color when
		// textColor is null.
		button.setTextColor(Color.parseColor(textColor));
		// Set after setBackgroundResource, which applies the drawable's own padding, so the zero
		// padding overrides it.
		button.setPadding(0, 0, 0, 0);

		if (bold)
			button.setTypeface(Typeface.DEFAULT_BOLD);
		return button;
	}

	/**
	 * resId is used only when setImage is true; scale applies FIT_XY, which stretches the image to
	 * the view's bounds without keeping its aspect ratio.
	 */
	public static ImageView genImageView(Context currentContext, int id, boolean scale, boolean noPadding, boolean setImage, int resId) {
		ImageView iv = new ImageView(currentContext);
		iv.setId(id);
		if (scale)
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
		if (noPadding)
			iv.setPadding(0, 0, 0, 0);
		if (setImage)
			iv.setImageResource(resId);
		return iv;
	}

	/**
	 * Creates a TextView from generic programmable data.
	 *
	 * @param currentContext
	 * @param id
	 * @param textSize
	 * @param textShown
	 * @param textColor
	 * @param bold
	 * @param verticalCenter
	 * @return
	 */
	public static TextView genTextView(Context currentContext, int id, int textSize, String textShown, String textColor,
									   boolean bold, boolean verticalCenter) {
		TextView tv = new TextView(currentContext);
		tv.setId(id);
		// textSize is in pixels, so a value of 40 is 40 device pixels whatever the screen density.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		tv.setText(textShown);
		if (textColor != null)
			tv.setTextColor(Color.parseColor(textColor));
		if (bold)
			tv.setTypeface(Typeface.DEFAULT_BOLD);
		tv.setPadding(0, 0, 0, 0);
		if (verticalCenter)
			tv.setGravity(Gravity.CENTER_VERTICAL);
		return tv;
	}
}
