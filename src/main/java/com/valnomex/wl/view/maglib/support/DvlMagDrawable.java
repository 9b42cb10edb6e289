/*
 * Draws a magazine cover as a layered drawable: a frame underneath, the cover image inset five
 * pixels inside it with an optional effect overlay, and an optional badge in the lower right
 * corner. updateDrawableData supplies the image, size and badge flag before drawing. Frame, effect
 * and badge bounds are recomputed only when the size changes, while the image bounds are reset on
 * every call.
 */
package com.valnomex.wl.view.maglib.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.library.R;

public class DvlMagDrawable extends Drawable {

	private Drawable image;
	private Drawable shadow;
	private Drawable fx;
	private Drawable xformIcon;
	private boolean xformMagazine = false;
	private int width;
	private int height;
	private boolean displayLocaleInfo = false;
	/**
	 * Mirrors whether image is non-null. Only updateDrawableData sets it, and drawPages tests it
	 * instead of the image itself.
	 */
	private boolean imageNotNull = false;
	private boolean showFX = false;

	public DvlMagDrawable(Context context) {
		shadow = context.getResources().getDrawable(R.drawable.spread_frame);
		fx = context.getResources().getDrawable(R.drawable.cover_fx_big);
		xformIcon = context.getResources().getDrawable(R.drawable.xform_badge);
	}
	
	/**
	 * Paints back to front: frame, then image, then effect over the image, then the badge on top
	 * of everything.
	 */
	private void drawPages(Canvas canvas) {
		shadow.draw(canvas);
		if(imageNotNull) {
			image.draw(canvas);
			if(showFX){
				fx.draw(canvas);
			}
		}
		if(xformMagazine) {
			xformIcon.draw(canvas);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		drawPages(canvas);
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	@Override
	public int getIntrinsicWidth() {
		return width;
	}

	@Override
	public int getOpacity() {
		// Only the image takes part in opacity, alpha and color filter; the frame, effect and
		// badge are untouched. Without an image the opacity is reported as UNKNOWN.
		return image != null ? image.getOpacity() : PixelFormat.UNKNOWN;
	}

	@Override
	public void setAlpha(int alpha) {
		if (image != null) {

			image.setAlpha(alpha);
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		if (image != null) {
			image.setColorFilter(cf);
		}
	}

	public void updateDrawableData(Context ctx,Drawable image,
			int width, int height, boolean xformMagazine) {
		this.image = image;
		this.xformMagazine = xformMagazine;
		if(this.image != null){
			// Five-pixel inset on each side, so a 200x300 size gives image bounds (5,5)-(195,295)
			// inside the frame.
			this.image.setBounds(5, 5, width-5, height-5);
			imageNotNull = true;
		} else {
			imageNotNull = false;
		}
		// Width and height start at 0, so the first call with a non-zero size always sets these
		// bounds. A 0x0 call on a fresh instance skips the block.
		if (this.width != width || this.height != height) {
			this.width = width;
			this.height = height;
			this.shadow.setBounds(0, 0, this.width, this.height);
			fx.setBounds(0, 0, this.width, this.height);
			// The badge is a 45-unit square scaled by the size multiplier and pushed 2 units past
			// the bottom right corner. With multiplier 1 and size 200x300 it spans
			// (157,257)-(202,302).
			int xformWidth = (int) (45 * Sizes.get().getSizeMultiplier());
			int xformLeft = this.width - xformWidth + (int) (2 * Sizes.get().getSizeMultiplier());
			int xformTop = this.height - xformWidth + (int) (2 * Sizes.get().getSizeMultiplier());
			xformIcon.setBounds(xformLeft, xformTop, xformLeft + xformWidth, xformTop + xformWidth);
		}
	}

}
