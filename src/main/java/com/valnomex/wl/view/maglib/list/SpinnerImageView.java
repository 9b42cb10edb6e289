/*
 * Shows a spinner image with a percentage label centred over it on a background drawable, and
 * starts out hidden. startAnim makes it visible and attaches a rotation, and stopAnim hides it and
 * clears the rotation, so callers switch it only through these two calls.
 */
package com.valnomex.wl.view.maglib.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnomex.wl.global.StAnim;
import com.valnomex.wl.library.R;

public class SpinnerImageView extends RelativeLayout {
	
	private ImageView spinner;
	private TextView title;

	public SpinnerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		
		spinner = new ImageView(context);
		spinner.setImageResource(R.drawable.spinner_white_48);
		RelativeLayout.LayoutParams spinner_Lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		spinner_Lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(spinner,spinner_Lp);
		
		title = new TextView(context);
		// Size is in raw pixels, not scaled by a size multiplier.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setTextColor(Color.parseColor("#fafafa"));
		title.setSingleLine();
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setPadding(0,  0, 0, 0);
		title.setGravity(Gravity.CENTER);
		title.setId(6688);
		LayoutParams title_lP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title_lP.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(title,title_lP);
		
		
		this.setBackgroundResource(R.drawable.spinner_bg);
		this.setVisibility(View.INVISIBLE);
	}
	
	public void setPercent(int percent){
		this.title.setText(percent+"%");
	}
	
	public void startAnim(int percent)
	{
		this.setVisibility(View.VISIBLE);
		// A percent of 0 or less leaves the previous label text unchanged.
		if(percent > 0)
		{
			setPercent(percent);
		}
		// The rotation is attached only once, so repeated progress calls do not restart it; each
		// turn from 0 to 360 degrees takes 1000 ms.
		if(spinner.getAnimation()==null)
		{
			StAnim.rotateView(spinner, 1000L, 0f, 360f, 24f, 24f);
		}
	}
	
	
	public void stopAnim(){
		this.setVisibility(View.INVISIBLE);
		if(spinner.getAnimation() != null){
			spinner.clearAnimation();
		}
	}
	
}
