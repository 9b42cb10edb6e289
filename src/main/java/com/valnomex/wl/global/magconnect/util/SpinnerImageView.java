/*
 * A small layout that stacks a spinning image and an optional percent label at its center. It
 * starts hidden; startAnim makes it visible and attaches an endless rotation to the image, and
 * stopAnim hides it again and removes the rotation. The label appears only when startAnim is given
 * a positive percent.
 */
package com.valnomex.wl.global.magconnect.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnomex.wl.library.R;

public class SpinnerImageView extends RelativeLayout
{
    private ImageView spinner;
    private TextView percentText;

    public SpinnerImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        spinner = new ImageView(context);
        spinner.setImageResource(R.drawable.spinner_white_48);
        RelativeLayout.LayoutParams animParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        animParam.addRule(CENTER_IN_PARENT);
        addView(spinner, animParam);

        //percent text
        percentText = new TextView(context);
        // The size is in raw pixels, so it does not scale with screen density or the user's font
        // setting.
        percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
        percentText.setTypeface(Typeface.DEFAULT_BOLD);
        percentText.setTextColor(Color.parseColor("#fafafa"));
        percentText.setSingleLine();
        percentText.setEllipsize(TextUtils.TruncateAt.END);
        percentText.setPadding(0, 0, 0, 0);
        percentText.setGravity(Gravity.CENTER);
        percentText.setId(6688);
        RelativeLayout.LayoutParams percentParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        percentParam.addRule(CENTER_IN_PARENT);
        addView(percentText, percentParam);

        setVisibility(INVISIBLE);
    }

    //------------------------ PUBLIC STATIC METHODS ------------------------//

    public static Animation getRotateAnim(boolean infinite, long duration, float fromDeg, float toDeg, float xPos, float yPos)
    {
        // The pivot values are absolute pixels from the image's top-left corner, and the linear
        // interpolator keeps the speed constant; for example, 1000 ms from 0 to 360 degrees gives
        // one full turn per second, repeated without end when infinite is true.
        Animation rotate = new RotateAnimation(fromDeg, toDeg, xPos, yPos);

        rotate.setDuration(duration);
        if(infinite)
        {
            rotate.setRepeatCount(Animation.INFINITE);
        }

        rotate.setInterpolator(new LinearInterpolator());

        return rotate;
    }

    //-----------------------------------------------//

    public void setBlackBoxBg()
    {
        setBackgroundResource(R.drawable.spinner_bg);
    }

    public void setPercent(int percent)
    {
        // For example, 42 shows as 42%.
        percentText.setText(percent + "%");
    }

    public void startAnim(int percent)
    {
        setVisibility(VISIBLE);
        // Zero or a negative percent hides the label instead of showing a value.
        if(percent > 0)
        {
            percentText.setVisibility(VISIBLE);
            setPercent(percent);
        }
        else
        {
            percentText.setVisibility(INVISIBLE);
        }

        // A rotation is attached only when none is running, so repeated calls, such as one that
        // only updates the percent, do not restart the spin.
        if(spinner.getAnimation() == null)
        {
            Animation rotateAnim = getRotateAnim(true, 1000, 0f, 360f, 24f, 24f);
            spinner.startAnimation(rotateAnim);
        }
    }

    public void stopAnim()
    {
        setVisibility (INVISIBLE);
        if( spinner.getAnimation() != null)
        {
            spinner.clearAnimation();
        }
    }

}
