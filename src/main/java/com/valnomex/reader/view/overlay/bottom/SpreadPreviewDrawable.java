/*
 * Draws one gallery item for a two-page spread: the left and right page drawables once they are
 * set, a white outline in place of a missing left page, and a page-number badge on top. The badge
 * appears only when the left page index is above zero and Ton.get() reports that no article is
 * being read. Page drawables arrive later through initLeftAndRightDrawables, which places them
 * side by side. Alpha and color filters are passed on to whichever pages are present. Positions
 * scale with Sizes.get().getSizeMultiplier().
 */
package com.valnomex.reader.view.overlay.bottom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

public class SpreadPreviewDrawable extends Drawable {
	
	private Drawable leftPage;
	private Drawable rightPage;
	
	private Drawable pageNumberBg;
	
	private Paint textPaintFore;
	private Paint textPaintDl;
	private Paint linePaint;
	private int leftTextX;
	private int textY;
	private int savedWidth;
	
	private float lineWidth;
	private float lineHeight;
	
	private final int leftPageIndex;
	
	public SpreadPreviewDrawable(Context context, int w, int h, int leftIndex) {

		leftPage = null;
		rightPage = null;
		pageNumberBg = context.getResources().getDrawable(R.drawable.spread_page_nr_bg);
		// The badge box spans 15 to 150 across and 210 to 345 down, in scaled units, so a
		// multiplier of 2 places it from (30, 420) to (300, 690).
		pageNumberBg.setBounds((int)(15.0F * Sizes.get().getSizeMultiplier()), 
				(int)(210.0F * Sizes.get().getSizeMultiplier()), 
				(int)(150.0F * Sizes.get().getSizeMultiplier()), 
				(int)(345.0F * Sizes.get().getSizeMultiplier()));
		savedWidth = w;
		leftPageIndex = leftIndex;
		
		textPaintFore = new Paint();
		textPaintFore.setARGB(255, 255, 255, 255);
		textPaintFore.setTextSize(60 * Sizes.get().getSizeMultiplier());
		textPaintFore.setAntiAlias(true);
		textPaintFore.setTextAlign(Paint.Align.CENTER);
		
		textPaintDl = new Paint();
		textPaintDl.setARGB(255, 0, 0, 0);
		textPaintDl.setTextSize(16);
		textPaintDl.setAntiAlias(true);
		textPaintDl.setTextAlign(Paint.Align.CENTER);
		
		linePaint = new Paint();
		linePaint.setARGB(255, 255, 255, 255);
		
		leftTextX = (int)(78.0F * Sizes.get().getSizeMultiplier());
		// The number's baseline sits 69 scaled units above the bottom, so with h 360 and a
		// multiplier of 1 it is at y 291.
		textY = h - ((int)(69.0F * Sizes.get().getSizeMultiplier()));
		
		// The outline covers both page widths less 3 scaled units, and the full height less 3, so
		// w 279 and h 360 at a multiplier of 1 give 555 by 357.
		lineWidth = (float) (savedWidth * 2) - ((int)(3 * Sizes.get().getSizeMultiplier()));
		lineHeight = h - ((int)(3 * Sizes.get().getSizeMultiplier()));
		
	}
	
	private void drawBorderRect(Canvas canvas) {
		//Left
		canvas.drawLine(0, 0, 0, lineHeight, linePaint);
		//Bottom
		canvas.drawLine(0, lineHeight, lineWidth + 1, lineHeight, linePaint);
		//Right
		canvas.drawLine(lineWidth, lineHeight, lineWidth, 0, linePaint);
		//Top
		canvas.drawLine(lineWidth, 0, 0, 0, linePaint);
	}
	
	private boolean drawFront() {
		return !Ton.get().isReadingArticle();
	}

	@Override
	public void draw(Canvas canvas) {
		if (leftPage != null) {
			leftPage.draw(canvas);
		} else if(leftPageIndex > 0) {
			drawBorderRect(canvas);
		}
		
		if (rightPage != null) {
			rightPage.draw(canvas);
		} 
		
		if (leftPageIndex > 0 && drawFront()) {
			pageNumberBg.draw(canvas);
			// The text is drawn 2 px right of and below the stored point, and the centered
			// alignment centers it on leftTextX + 2.
			canvas.drawText(((Integer)(leftPageIndex)).toString(), leftTextX + 2, textY + 2, textPaintFore);
		}

	}

	@Override
	public int getOpacity() {
		if (leftPage != null) {
			return leftPage.getOpacity();
		} 
		if (rightPage != null) {
			return rightPage.getOpacity();
		}
		return 0;
	}
	
	public void initLeftAndRightDrawables(Drawable left, Drawable right, int w, int h, int offset) {
		leftPage = left;
		if (leftPage != null) {
			// The left page covers offset to offset + w, and the right page the next w pixels, so
			// offset 0 and w 279 put the right page at 279 to 558.
			leftPage.setBounds(offset, 0, offset + w, h);
		}
		rightPage = right;
		if (rightPage != null) {
			rightPage.setBounds(offset + w, 0, offset + 2 * w, h);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		if (leftPage != null) {
			leftPage.setAlpha(alpha);
		}
		if (rightPage != null) {
			rightPage.setAlpha(alpha);
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		if (leftPage != null) {
			leftPage.setColorFilter(cf);
		}
		if (rightPage != null) {
			rightPage.setColorFilter(cf);
		}
		
	}

}
