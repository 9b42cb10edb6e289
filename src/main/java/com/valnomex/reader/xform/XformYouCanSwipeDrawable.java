/*
 * Draws a swipe hint: a background resource scaled to 930x690 times the multiplier, with a
 * localized string written over it in centred white bold text. The drawable's own bounds are set
 * to 960x690 scaled, 30 units wider than the background. Fading affects only the background, while
 * a colour filter applies to both the background and the text.
 */
package com.valnomex.reader.xform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.library.R;

public class XformYouCanSwipeDrawable extends Drawable
{
	private Drawable bgPicture;
	private Paint textPaint;
	private String imgString;

	public XformYouCanSwipeDrawable(Context context)
	{
		Resources themeRes = context.getResources();
		imgString = themeRes.getString(R.string.you_can_swipe_string);
		bgPicture = themeRes.getDrawable(R.drawable.you_can_swipe);
		bgPicture.setBounds(
				0,
				0,
				(int)(930 * Sizes.get().getSizeMultiplier()),
				(int)(690 * Sizes.get().getSizeMultiplier()));
		
		textPaint = new Paint();
		textPaint.setARGB(255, 255, 255, 255);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Text size is in raw pixels and is not scaled by the multiplier, unlike the positions.
		textPaint.setTextSize(21f);
		textPaint.setAntiAlias(true);
		textPaint.setFakeBoldText(true);
		textPaint.setAlpha(255);
		
		setBounds(
				0,
				0,
				(int)(960 * Sizes.get().getSizeMultiplier()),
				(int)(690 * Sizes.get().getSizeMultiplier()));
	}

	@Override
	public void draw(Canvas canvas)
	{
		bgPicture.draw(canvas);
		// x of 465 is half of the 930-wide background, and centre alignment puts the text in its
		// middle; y is the text baseline.
		canvas.drawText(imgString, (int)(465 * Sizes.get().getSizeMultiplier()), (int)(600 * Sizes.get().getSizeMultiplier()), textPaint);
	}

	@Override
	public int getOpacity() {
		return bgPicture.getOpacity();
	}

	@Override
	public void setAlpha(int alpha)
	{
		bgPicture.setAlpha(alpha);
		// Text alpha is reset to full, so the hint text stays opaque while the background fades.
		textPaint.setAlpha(255);
	}

	@Override
	public void setColorFilter(ColorFilter cf)
	{
		bgPicture.setColorFilter(cf);
		textPaint.setColorFilter(cf);
	}

}
