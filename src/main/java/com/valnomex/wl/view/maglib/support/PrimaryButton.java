/*
 * Styles a button from app settings. A white selector background is tinted by multiplying it with
 * the configured primary color. A dark text drop shadow is added when the settings ask for one.
 */
package com.valnomex.wl.view.maglib.support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.Button;

import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

public class PrimaryButton extends Button {

	public PrimaryButton(Context ctx, AttributeSet attrs){
		super(ctx, attrs);
		this.setBackgroundResource(R.drawable.selector_white_btn);
		String primaryButtonColor = Ton.stSettingsManager().getPrimaryButtonColor();
		String primaryButtonColorHashed;
		// The setting may omit the leading #, so "ff0000" becomes "#ff0000". Color.parseColor
		// throws IllegalArgumentException on any other unparsable value.
		if(!primaryButtonColor.startsWith("#")){
			primaryButtonColorHashed = "#" + primaryButtonColor;
		} else {
			primaryButtonColorHashed = primaryButtonColor;
		}
		this.getBackground().setColorFilter(Color.parseColor(primaryButtonColorHashed), PorterDuff.Mode.MULTIPLY);
		boolean dropShadow = Ton.stSettingsManager().getDropShadow();
		if(dropShadow){
			this.setShadowLayer(3.0f, 0.0f, -1f, Color.argb(128, 0, 0, 0));
		}
	}

}
