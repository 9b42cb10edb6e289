/*
 * Builds a framed picture from three layers: a border resource, a shadow resource and the given
 * bitmap. All three bounds and the reported size are fixed once in the constructor from the
 * bitmap's pixel size and the shared size multiplier, and nothing moves them afterwards. draw
 * paints border, then shadow, then image, so the bitmap ends up on top.
 */
package com.valnomex.reader.xform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.library.R;

public class XformGalleryImageDrawable extends Drawable
{
	private int totW;
	private int totH;
	
	private Drawable shadow;
	private Drawable border;
	private BitmapDrawable image;
	
	public XformGalleryImageDrawable(Context context, BitmapDrawable img)
	{
		shadow = context.getResources().getDrawable(R.drawable.xform_img_shadow);
		border = context.getResources().getDrawable(R.drawable.xform_image_border);
		
		image = img;
		// The image is inset by 30 scaled units at top and left, and its right and bottom edge is
		// (10 + size) * 3 * multiplier; for a 100-pixel-wide bitmap at multiplier 1 that gives
		// left 30, right 330.
		image.setBounds(
				(int)(30f * Sizes.get().getSizeMultiplier()),
				(int)(30f * Sizes.get().getSizeMultiplier()),
				(int)((10 + image.getBitmap().getWidth())* 3f * Sizes.get().getSizeMultiplier()),
				(int)((10 + image.getBitmap().getHeight()) * 3f * Sizes.get().getSizeMultiplier()));
		shadow.setBounds(
				(int)(10f * Sizes.get().getSizeMultiplier()),
				(int)((10 + image.getBitmap().getHeight()) * 3f * Sizes.get().getSizeMultiplier()),
				(int)((10 + image.getBitmap().getWidth())* 3f * Sizes.get().getSizeMultiplier()),
				(int)((10 + image.getBitmap().getHeight()) * 3f * Sizes.get().getSizeMultiplier()));
		border.setBounds(
				0,
				0,
				(int)((10 + 10 + image.getBitmap().getWidth())* 3f * Sizes.get().getSizeMultiplier()),
				(int)((10 + 10 + image.getBitmap().getHeight()) * 3f * Sizes.get().getSizeMultiplier()));
		// The width matches the border's right edge, but the height uses 30 + 10 instead of 10 +
		// 10. For a 100x50 bitmap at multiplier 1 this gives totW 360, totH 270, with the border's
		// bottom at 210.
		totW = (int)((10 + 10 + image.getBitmap().getWidth())* 3f * Sizes.get().getSizeMultiplier());
		totH = (int)((30 +10 + image.getBitmap().getHeight()) * 3f * Sizes.get().getSizeMultiplier());
		StLog.log("XformDraw", "XformDraw | totW: " + totW + " | totH: " + totH);
	}

	@Override
	public void draw(Canvas canvas)
	{
		// This order sets the stacking: later layers paint over earlier ones.
		border.draw(canvas);
		shadow.draw(canvas);
		image.draw(canvas);
	}
	
	@Override
	public int getIntrinsicHeight()
	{
		return totH;
	}
	
	@Override
	public int getIntrinsicWidth()
	{
		return totW;
	}
	
	@Override
	public int getOpacity()
	{
		return image.getOpacity();
	}

	@Override
	public void setAlpha(int alpha)
	{
		// Alpha reaches only the image and the shadow; the border always keeps its own alpha.
		image.setAlpha(alpha);
		shadow.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// color filters are ignored
	}

	
}
