/*
 * A Drawable that lays out up to six reader pages in one horizontal row: the current spread
 * (leftPage and an optional rightPage) plus two neighbouring pages on each side. setNewSpread
 * stores the pages and computes every slot's bounds from leftPage's intrinsic size. It must run
 * before draw, getOpacity or the size getters, because these use leftPage without a null check. In
 * single-page mode only the nearest neighbour on each side is drawn, and the total width counts
 * leftPage alone.
 */
package com.valnomex.reader.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

public class ReaderSpread extends Drawable
{

	/**
	 * West (left)
	 */
	private ReaderImgPage westLeftPage = null;
	/**
	 * West (right)
	 */
	private ReaderImgPage westRightPage = null;
	/**
	 * Left
	 */
	private ReaderImgPage leftPage = null;
	/**
	 * Right
	 */
	private ReaderImgPage rightPage = null;
	/**
	 * East (left)
	 */
	private ReaderImgPage eastLeftPage = null;
	/**
	 * East (right)
	 */
	private ReaderImgPage eastRightPage = null;

	/**
	 * When true, drawPages skips the outer neighbours and getTotalWidth ignores rightPage.
	 */
	private boolean onlyShowOne = false;

	@Override
	public void draw(Canvas canvas)
	{
		drawPages(canvas);
	}

	/**
	 * 
	 * @param canvas
	 */
	public void drawPages(Canvas canvas)
	{
		// Neighbours are drawn first and the current spread last.
		if (!onlyShowOne)
		{
			if (westLeftPage != null)
			{
				westLeftPage.draw(canvas);
			}
			if (westRightPage != null)
			{
				westRightPage.draw(canvas);
			}

			if (eastLeftPage != null)
			{
				eastLeftPage.draw(canvas);
			}
			if (eastRightPage != null)
			{
				eastRightPage.draw(canvas);
			}

			// leftPage has no null check here; setNewSpread must have supplied one.
			leftPage.draw(canvas);
			if (rightPage != null)
			{
				rightPage.draw(canvas);
			}
		}
		else
		{
			// Single-page mode draws only the inner neighbours, westRightPage and eastLeftPage.
			if (westRightPage != null)
			{
				westRightPage.draw(canvas);
			}
			if (eastLeftPage != null)
			{
				eastLeftPage.draw(canvas);
			}

			leftPage.draw(canvas);
			if (rightPage != null)
			{
				rightPage.draw(canvas);
			}
		}

	}

	@Override
	public int getOpacity()
	{
		// Delegates to leftPage, which reports its own background's opacity.
		return leftPage.getOpacity();
	}

	public int getTotalHeight()
	{
		return leftPage.getIntrinsicHeight();
	}

	public int getTotalWidth()
	{
		// Two-page mode adds both widths, e.g. 600 + 600 = 1200; single mode or a missing right
		// page gives 600.
		if (rightPage != null && !onlyShowOne)
		{
			return leftPage.getIntrinsicWidth() + rightPage.getIntrinsicWidth();
		}
		else
		{
			return leftPage.getIntrinsicWidth();
		}
	}

	/**
	 * 
	 * @return true if only one page is shown
	 */
	public boolean isOnlyShowOne()
	{
		return onlyShowOne;
	}

	@Override
	public void setAlpha(int alpha)
	{
		if (westLeftPage != null)
		{
			westLeftPage.setAlpha(alpha);
		}
		if (westRightPage != null)
		{
			westRightPage.setAlpha(alpha);
		}

		if (leftPage != null)
		{
			leftPage.setAlpha(alpha);
		}
		if (rightPage != null)
		{
			rightPage.setAlpha(alpha);
		}

		if (eastLeftPage != null)
		{
			eastLeftPage.setAlpha(alpha);
		}
		if (eastRightPage != null)
		{
			eastRightPage.setAlpha(alpha);
		}
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter)
	{
	}

	/**
	 * 
	 * @param westLeftPage
	 * @param westRightPage
	 * @param leftPage
	 * @param rightPage
	 * @param eastLeftPage
	 * @param eastRightPage
	 */
	public void setNewSpread(ReaderImgPage westLeftPage, ReaderImgPage westRightPage, ReaderImgPage leftPage,
			ReaderImgPage rightPage, ReaderImgPage eastLeftPage, ReaderImgPage eastRightPage)
	{
		this.westLeftPage = westLeftPage;
		this.westRightPage = westRightPage;
		this.leftPage = leftPage;
		this.rightPage = rightPage;
		this.eastLeftPage = eastLeftPage;
		this.eastRightPage = eastRightPage;

		// Recalculate new bounds...
		if (this.westLeftPage != null)
		{
			// All slots are sized from leftPage. With width 600 and height 800: west left is
			// -1210..-610, west right -610..-10, right 600..1200, east left 1210..1810 and east
			// right 1810..2410. The 10-pixel gap separates neighbours from the current spread.
			this.westLeftPage.setBounds(-10 + (-this.leftPage.getIntrinsicWidth() * 2), 0, -10
					+ (-this.leftPage.getIntrinsicWidth() * 1), this.leftPage.getIntrinsicHeight());
		}
		if (this.westRightPage != null)
		{
			this.westRightPage.setBounds(-10 + (-this.leftPage.getIntrinsicWidth() * 1), 0, -10, this.leftPage
					.getIntrinsicHeight());
		}

		// The current left page sits at the origin; every other slot is placed relative to its
		// width.
		this.leftPage.setBounds(0, 0, this.leftPage.getIntrinsicWidth(), this.leftPage.getIntrinsicHeight());
		if (this.rightPage != null)
		{
			// The right page's bounds use leftPage's width, not its own, so both halves of the
			// spread get the same size.
			this.rightPage.setBounds(this.leftPage.getIntrinsicWidth(), 0, this.leftPage.getIntrinsicWidth() * 2,
					this.leftPage.getIntrinsicHeight());
		}

		if (this.eastLeftPage != null)
		{
			// East slots start 10 pixels past the end of the current spread, at 2 × width + 10.
			this.eastLeftPage.setBounds(10 + (this.leftPage.getIntrinsicWidth() * 2), 0, 10 + (this.leftPage
					.getIntrinsicWidth() * 3), this.leftPage.getIntrinsicHeight());
		}

		if (this.eastRightPage != null)
		{
			this.eastRightPage.setBounds(10 + (this.leftPage.getIntrinsicWidth() * 3), 0, 10 + (this.leftPage
					.getIntrinsicWidth() * 4), this.leftPage.getIntrinsicHeight());
		}
	}

	/**
	 * 
	 * @param onlyShowOne
	 */
	public void setOnlyShowOne(boolean onlyShowOne)
	{
		// Only stored here; drawPages and getTotalWidth read it when they are called.
		this.onlyShowOne = onlyShowOne;
	}

}
