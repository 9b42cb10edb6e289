/*
 * Styles a button like PrimaryButton but uses the configured secondary color: a white selector
 * background is multiplied by that color. A dark text drop shadow is added when the drop-shadow
 * setting is on.
 */
package com.valnomex.wl.view.maglib.support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.Button;

import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

public class SecondaryButton extends Button {

	public SecondaryButton(Context ctx, AttributeSet attrs){
		super(ctx, attrs);
		this.setBackgroundResource(R.drawable.selector_white_btn);
		String secondaryButtonColor = Ton.stSettingsManager().getSecondaryButtonColor();
		String secondaryButtonColorHashed;
		// A leading # is added when missing, so "00ff00" becomes "#00ff00". A value that is still
		// not a valid color makes Color.parseColor throw.
		if(!secondaryButtonColor.startsWith("#")){
			secondaryButtonColorHashed = "#" + secondaryButtonColor;
		} else {
			secondaryButtonColorHashed = secondaryButtonColor;
		} 
		this.getBackground().setColorFilter(Color.parseColor(secondaryButtonColorHashed), PorterDuff.Mode.MULTIPLY);
		boolean dropShadow = Ton.stSettingsManager().getDropShadow();
		if(dropShadow){
			this.setShadowLayer(3.0f, 0.0f, -1f, Color.argb(128, 0, 0, 0));
		}
	}

}
