/*
 * A Drawable for one reader page. It holds a background drawable and the bitmap behind it, sized
 * by totW and totH, and carries the page's hotspot and dynamic-content objects for other code to
 * fetch. setBgImg or setBgImgFromFile installs the image with bounds shifted right by a horizontal
 * offset. When no image is available, a 300 by 200 placeholder is centered in the page instead,
 * and noImgData records this so reloadImgBounds picks the matching bounds later. draw paints only
 * the background image.
 */
package com.valnomex.reader.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;

import com.valnomex.datainterface.sdcard.SdStorageScramble;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

import java.io.File;
import java.io.InputStream;

public class ReaderImgPage extends Drawable
{
	private Drawable bgImg;

	/**
	 * Bitmap behind bgImg, kept so it can be recycled when a forced reload replaces it.
	 */
	private Bitmap recycleBgBitmap;

	/**
	 * True while bgImg is the placeholder rather than page data; decides which bounds formula
	 * reloadImgBounds uses.
	 */
	private boolean noImgData;

	private String pathToImg;
	private int totW;
	private int totH;

	private ReaderHotspotPage hotspotPage = null;
	private ReaderDynamicContentPage dynamicContentPage = null;

	private ReaderView readerView;

	/**
	 * 
	 * @param readerView
	 * @param pathToImg
	 * @param totW
	 * @param totH
	 */
	public ReaderImgPage(ReaderView readerView, String pathToImg, int totW, int totH)
	{
		super();
		this.readerView = readerView;
		this.pathToImg = pathToImg;
		this.totW = totW;
		this.totH = totH;
	}

	/**
	 * draw each page
	 */
	@Override
	public void draw(Canvas canvas)
	{
		drawPages(canvas);
	}

	/**
	 * 
	 * Draws the background image of the page.
	 * 
	 * @param canvas
	 */
	public void drawPages(Canvas canvas)
	{
		if (bgImg != null)
		{
			bgImg.draw(canvas);
		}
	}

	/**
	 * 
	 * @return ReaderDynamicContentPage
	 */
	public ReaderDynamicContentPage getDynamicContentPage()
	{
		return dynamicContentPage;
	}

	/**
	 * 
	 * @return hotspot page
	 */
	public ReaderHotspotPage getHotspotPage()
	{
		return hotspotPage;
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
		if (bgImg != null)
		{
			return bgImg.getOpacity();
		}
		// With no image the page reports 0, the value of PixelFormat.UNKNOWN.
		return 0;
	}

	/**
	 * 
	 * @return path to image
	 */
	public String getPathToImg()
	{
		return pathToImg;
	}

	/**
	 * 
	 * @param offset
	 */
	public void reloadImgBounds(int offset)
	{
		if (bgImg != null)
		{
			if (noImgData)
			{
				// Placeholder case: centers a 300 by 200 box in the page. With totW 600, totH 800
				// and offset 0 the bounds are 150,300 to 450,500.
				bgImg.setBounds(offset + (totW - 300) / 2, (totH - 200) / 2, offset + (totW - ((totW - 300) / 2)),
						(totH - ((totH - 200) / 2)));
			}
			else
			{
				bgImg.setBounds(offset, 0, offset + totW, totH);
			}
		}
	}

	@Override
	public void setAlpha(int alpha)
	{
		if (bgImg != null)
		{
			bgImg.setAlpha(alpha);
		}
	}

	/**
	 * Sets the background image and its bounds.
	 * 
	 * @param drawable
	 * @param offsetInGlobal
	 * @param bitmap
	 * @param forceSizeReload
	 * @param isOnlyPage
	 */
	public void setBgImg(Drawable drawable, int offsetInGlobal, Bitmap bitmap, boolean forceSizeReload, boolean isOnlyPage)
	{
		bgImg = drawable;

		// The previous bitmap is recycled only on a forced reload; otherwise the field is simply
		// overwritten.
		if (forceSizeReload)
		{
			if (recycleBgBitmap != null)
			{
				recycleBgBitmap.recycle();
			}
		}

		recycleBgBitmap = bitmap;

		// For a single page the bitmap's real size replaces totW and totH. If it differs, the
		// reader view is reinitialized with the new size.
		if (isOnlyPage)
		{
			if (recycleBgBitmap != null)
			{
				int prevWidth = totW;
				int prevHeight = totH;
				totW = recycleBgBitmap.getWidth();
				totH = recycleBgBitmap.getHeight();

				if (prevWidth != totW || prevHeight != totH)
				{
					// reshow book, because we found wrong size
					readerView.initWithNewSize(totW, totH);
				}
			}
		}

		if (bgImg != null)
		{
			// Uses totW and totH after the possible update above, so the bounds match the bitmap.
			bgImg.setBounds(offsetInGlobal, 0, offsetInGlobal + totW, totH);
			noImgData = false;
		}
		else
		{
			// A null drawable marks the page as empty and leaves its bounds unset.
			noImgData = true;
		}
	}

	/**
	 * 
	 * @param fileImg
	 * @param offset
	 * @param forceSizeReload
	 * @param isOnlyPage
	 */
	public void setBgImgFromFile(File fileImg, int offset, boolean forceSizeReload, boolean isOnlyPage)
	{
		bgImg = null;
		if (forceSizeReload)
		{
			if (recycleBgBitmap != null)
			{
				recycleBgBitmap.recycle();
			}
		}

		try
		{
			if (fileImg.exists())
			{
				// The file is read through a stream from SdStorageScramble, not opened directly.
				InputStream is = SdStorageScramble.getDecodedIsForFile(fileImg);

				Bitmap tmpBtm = BitmapFactory.decodeStream(is);

				// A corrupt file decodes to null and keeps the page's size.
				if (isOnlyPage && tmpBtm != null)
				{
					totW = tmpBtm.getWidth();
					totH = tmpBtm.getHeight();
				}
				recycleBgBitmap = tmpBtm;
				bgImg = new BitmapDrawable(tmpBtm);
				bgImg.setBounds(offset, 0, offset + totW, totH);
				noImgData = false;
			}
			else
			{
				recycleBgBitmap = null;
				// A missing file shows the placeholder, centered the same way as in
				// reloadImgBounds.
				bgImg = readerView.getResources().getDrawable(R.drawable.smallcloud);
				bgImg.setBounds(offset + (totW - 300) / 2, (totH - 200) / 2, offset + (totW - ((totW - 300) / 2)),
						(totH - ((totH - 200) / 2)));
				noImgData = true;
			}
		}
		catch (OutOfMemoryError oError)
		{
			// Out of memory: inform the main thread so the reader can show
			// this problem.
			Message msg = Ton.get().getMainHandler().obtainMessage();
			msg.what = 3;
			Ton.get().getMainHandler().sendMessage(msg);
			// show the placeholder image
			recycleBgBitmap = null;
			// Same placeholder and centered bounds as for a missing file, so the page still draws
			// something.
			bgImg = readerView.getResources().getDrawable(R.drawable.smallcloud);
			bgImg.setBounds(offset + (totW - 300) / 2, (totH - 200) / 2, offset + (totW - ((totW - 300) / 2)),
					(totH - ((totH - 200) / 2)));
			noImgData = true;
		}

	}

	@Override
	public void setColorFilter(ColorFilter colorFilter)
	{
	}

	/**
	 * 
	 * @param dynamicContentPage
	 */
	public void setDynamicContentPage(ReaderDynamicContentPage dynamicContentPage)
	{
		this.dynamicContentPage = dynamicContentPage;
	}

	/**
	 * 
	 * @param hotspotPage
	 */
	public void setHotspotPage(ReaderHotspotPage hotspotPage)
	{
		this.hotspotPage = hotspotPage;
	}

	/**
	 * 
	 * @param pathToImg
	 */
	public void setPathToImg(String pathToImg)
	{
		this.pathToImg = pathToImg;
	}

	/**
	 * 
	 * @param totH
	 */
	public void setTotH(int totH)
	{
		this.totH = totH;
	}

	/**
	 * 
	 * @param totW
	 */
	public void setTotW(int totW)
	{
		this.totW = totW;
	}

}
