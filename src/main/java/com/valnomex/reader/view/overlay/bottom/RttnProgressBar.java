/*
 * Draws a horizontal progress bar as a drawable: a translucent dark band across the whole width, a
 * translucent white fill up to the progress fraction, and a bold grey percentage label placed just
 * left of the fill edge. Callers set a fraction with setProgress and must invalidate the host view
 * to see it redrawn.
 */
package com.valnomex.reader.view.overlay.bottom;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.valnomex.wl.global.Sizes;

public class RttnProgressBar extends Drawable {

	private Paint linePaint;
	private Paint bgPaint; 
	private Paint bgTextPaint;
	private int width;
	private int height;
	/**
	 * Fraction from 0 to 1, kept in that range by setProgress.
	 */
	private float progress = 0f;
	
	public RttnProgressBar(int width, int height) {
		this.width = width;
		this.height = height;
		linePaint = new Paint();
		linePaint.setARGB(180, 255, 255, 255);
		bgPaint = new Paint();
		bgPaint.setARGB(100, 0, 0, 0);
		bgTextPaint = new Paint();
		bgTextPaint.setARGB(255, 68, 68, 68);
		bgTextPaint.setTextAlign(Paint.Align.RIGHT);
		bgTextPaint.setTextSize(24 * Sizes.get().getSizeMultiplier());
		bgTextPaint.setAntiAlias(true);
		bgTextPaint.setFakeBoldText(true);
		this.setBounds(0, 0, this.width, this.height);
	}

	@Override
	public void draw(Canvas canvas) {
		// The band and the fill are painted as one horizontal line per pixel row, from row 0
		// through row height.
		for (int y = 0; y <= height; y++) {
			canvas.drawLine(0f, y, width, y, bgPaint);
			canvas.drawLine(0f, y, ((float)width * progress), y, linePaint);
		}
		
		// Right-aligned text ends 5 px left of the fill edge, so with width 400 and progress 0.25
		// the label "25%" ends at x 95. Its baseline is 5 px above the bottom.
		canvas.drawText(((Integer)(int)(progress*100)).toString() + "%", ((float)width * progress - 5), height - 5, bgTextPaint);
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	public void setProgress(float progress) {
		// Out-of-range input is clamped, so 1.3 becomes 1 and -0.2 becomes 0.
		if (progress > 1) {
			progress = 1;
		} else if(progress < 0) {
			progress = 0;
		}
		
		this.progress = progress;
	}
}
