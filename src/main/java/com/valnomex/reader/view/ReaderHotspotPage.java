package com.valnomex.reader.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.valnomex.datainterface.api.pojo.PojoHotspot;
import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

import java.util.ArrayList;

import unnamed.HotspotFadeCallback;

/**
 * Draws a page's hotspots and hit-tests touches against the screen rectangles cached during the
 * last draw. Hotspot x, y, width and height are divided by 100 before scaling, so width 100 with
 * height 100 marks a whole-page hotspot and 0 by 0 marks a point pin.
 */
public class ReaderHotspotPage
{
	private ArrayList hotspotList;
	private Paint regularPaint;
	private Paint linkPaint;
	private Paint otherLinkPaint;
	private float lastScale;
	private float lastXvalue;
	private float lastYvalue;
	private float lastTotalW;
	private float lastTotalH;

	/**
	 * One entry per hotspot, at the same index as in hotspotList. drawPages fills it and
	 * doesPointHitHotspot reads it, so hits are only found after a draw at the current position.
	 */
	private Rect cacheBounds[];

	/**
	 * Small regular hotpin width.
	 */
	private static final int HOTPIN_W = (int) (Sizes.get().getSizeMultiplier() * 180);
	/**
	 * Small regular hotpin height.
	 */
	private static final int HOTPIN_H = (int) (Sizes.get().getSizeMultiplier() * 180);

	/**
	 * Transparency value.
	 */
	private int alphaVal = 255;
	/**
	 * Width of the whole page hotspot marker.
	 */
	private int wholePageWidth = 80;
	/**
	 * Height of the whole page hotspot marker.
	 */
	private int wholePageHeight = 80;

	public HotspotThreadAnim animThread;

	public static final int TYPE_REGULAR_HOT = 1;

	public static final int TYPE_LINK_HOT = 2;

	public static final int TYPE_VIDEO_HOT = 3;

	public static final int TYPE_EXTERNAL_LINK_HOT = 4;

	public static final int TYPE_INTERNAL_LINK_HOT = 5;

	public static final int TYPE_EXTERNAL_LINK_HOTPIN = 6;

	public static final int TYPE_CUSTOM_HOT = 7;

	private Drawable hotpinArticle;
	private Drawable hotpinExternal;
	private Drawable hotpinVideo;
	private Drawable hotpinVideoOffline;

	private static final String TAG = "ReaderHotspotPage";

	private ArrayList hitSpots = new ArrayList();

	/**
	 * 
	 * @param thisView
	 */
	public ReaderHotspotPage(ReaderView thisView)
	{
		super();
		// These drawables are loaded once and shared by all hotspots of their type, so bounds and
		// alpha are set again before every draw.
		hotpinArticle = thisView.getResources().getDrawable(R.drawable.hotpin_article);
		hotpinExternal = thisView.getResources().getDrawable(R.drawable.hotpin_external);
		hotpinVideo = thisView.getResources().getDrawable(R.drawable.hotpin_video);
		hotpinVideoOffline = thisView.getResources().getDrawable(R.drawable.hotpin_video_offline);
		regularPaint = new Paint();
		regularPaint.setStyle(Paint.Style.STROKE);
		regularPaint.setColor(Color.parseColor("#eae201"));
		regularPaint.setStrokeWidth(3f);
		regularPaint.setAlpha(alphaVal);

		linkPaint = new Paint();
		linkPaint.setStyle(Paint.Style.STROKE);
		linkPaint.setColor(Color.BLUE);
		linkPaint.setStrokeWidth(1f);

		otherLinkPaint = new Paint();
		otherLinkPaint.setStyle(Paint.Style.STROKE);
		otherLinkPaint.setColor(Color.MAGENTA);
		otherLinkPaint.setStrokeWidth(3f);
		otherLinkPaint.setAlpha(alphaVal);
	}

	/**
	 * 
	 * Cancels the fade animation and hides the hotspots if they are not
	 * active in the reader.
	 */
	public void cancelAnimAndResetOpacity()
	{
		if (animThread != null)
		{
			animThread.killAnim();
		}
		// Alpha stays at 0, keeping hotspots invisible until fadeAnimateHotspot sets it back to
		// 255.
		if (!Ton.get().getReaderView().isHotspotsActive())
		{
			alphaVal = 0;
		}
	}

	/**
	 * 
	 * Returns hotspot which lies on certain X and Y coord.
	 * 
	 * @param mScale
	 * @param mXValue
	 * @param mYValue
	 * @param totW
	 * @param totH
	 * 
	 * @param xCoord
	 * @param yCoord
	 * 
	 * @return hotspot or null object
	 */
	public PojoHotspot doesPointHitHotspot(float mScale, float mXValue, float mYValue, int totW, int totH, float xCoord,
			float yCoord)
	{
		PojoHotspot myHotspot = null;
		if (hotspotList != null)
		{
			// Make new array list.
			hitSpots.clear();
			// Bounds exist only after drawPages has run for the current list.
			if (cacheBounds == null)
			{
				return null;
			}

			// Add hit spots.
			for (int i = 0; i < hotspotList.size(); i++)
			{
				// An uncached one is skipped; the scan goes on with the next.
				if (cacheBounds[i] == null)
				{
					// We didn't access that hotspot in actual screen, therefore
					// are also not interested if something hits that area.
					continue;
				}
				else
				{
					// Whole-page hotspots respond only inside the corner marker drawn at their
					// top-right, not across the whole page.
					if (((PojoHotspot) hotspotList.get(i)).getWidth() == 100
							&& ((PojoHotspot) hotspotList.get(i)).getHeight() == 100)
					{
						if (cacheBounds[i].right - wholePageWidth < xCoord && cacheBounds[i].right > xCoord
								&& cacheBounds[i].top < yCoord && cacheBounds[i].top + wholePageHeight > yCoord)
						{
							hitSpots.add(hotspotList.get(i));
						}
					}
					else
					{
						// Edges are exclusive, so a touch exactly on a border misses.
						if (cacheBounds[i].left < xCoord && cacheBounds[i].right > xCoord
								&& cacheBounds[i].top < yCoord && cacheBounds[i].bottom > yCoord)
						{
							hitSpots.add(hotspotList.get(i));
						}
					}
				}
			}
			// At the end, return hotspot object with highest zIndex....

			// Look for max value.
			int maxZIndex = -1;
			// The strict comparison keeps the first hotspot in list order on a z-index tie. A hit
			// whose z-index is not above -1 is never returned.
			int maxIndex = -1;
			for (int i = 0; i < hitSpots.size(); i++)
			{
				if (((PojoHotspot) hitSpots.get(i)).getzIndex() > maxZIndex)
				{
					maxIndex = i;
					maxZIndex = ((PojoHotspot) hitSpots.get(i)).getzIndex();
				}
				StLog.log(TAG, "ReaderHotspotPage z index: " + ((PojoHotspot) hitSpots.get(i)).getzIndex());
			}
			if (maxIndex >= 0)
			{
				myHotspot = (PojoHotspot) hitSpots.get(maxIndex);
			}

		}
		return myHotspot;
	}

	/**
	 * 
	 * Shortcut for cycling while drawing hotspot rectangles.
	 * 
	 * @param tempHotspot
	 * @param canvas
	 * @param rect
	 * @param mScale
	 * @param mXValue
	 * @param mYValue
	 */
	private void drawHotspotBorderRect(PojoHotspot tempHotspot, Canvas canvas, Rect rect, float mScale, float mXValue,
			float mYValue)
	{
		// Types without a case here draw nothing.
		switch (tempHotspot.getType())
		{
			// Internal links draw nothing but keep their cached bounds, so they can still be hit.
			case TYPE_INTERNAL_LINK_HOT:

				break;
			case TYPE_REGULAR_HOT:
				if (tempHotspot.getWidth() == 0 && tempHotspot.getHeight() == 0)
				{
					hotpinArticle.setBounds(rect.left, rect.top, rect.right, rect.bottom);
					hotpinArticle.setAlpha(alphaVal);
					hotpinArticle.draw(canvas);
				}
				else if (tempHotspot.getWidth() == 100 && tempHotspot.getHeight() == 100)
				{
					// The diagonal, right and top edges form a corner marker inside the square set
					// in drawPages. Dash lengths scale with zoom: 60 on and 20 off at scale 1, 120
					// and 40 at scale 2.
					PathEffect effects = new DashPathEffect(new float[] { 60 * mScale, 20 * mScale }, 0);
					regularPaint.setPathEffect(effects);
					// Alpha is reapplied on each draw because alphaVal changes while fading.
					regularPaint.setAlpha(alphaVal);
					// Draw diagonal line.
					canvas.drawLine(rect.left, rect.top, rect.right, rect.bottom, regularPaint);
					// Draw right line.
					canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, regularPaint);
					// Draw top line.
					canvas.drawLine(rect.left, rect.top, rect.right, rect.top, regularPaint);
				}
				else
				{
					PathEffect effects = new DashPathEffect(new float[] { 60 * mScale, 20 * mScale }, 0);
					regularPaint.setPathEffect(effects);
					regularPaint.setAlpha(alphaVal);
					canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, regularPaint);
				}
				break;
			case TYPE_VIDEO_HOT:
				if (Ton.get().isOnline())
				{
					hotpinVideo.setBounds(rect.left, rect.top, rect.right, rect.bottom);
					hotpinVideo.setAlpha(alphaVal);
					hotpinVideo.draw(canvas);
				}
				else
				{
					hotpinVideoOffline.setBounds(rect.left, rect.top, rect.right, rect.bottom);
					hotpinVideoOffline.setAlpha(alphaVal);
					hotpinVideoOffline.draw(canvas);
				}
				break;
			case TYPE_LINK_HOT:
				// Links are shown as an underline along the bottom edge only.
				canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, linkPaint);
				break;
			case TYPE_EXTERNAL_LINK_HOTPIN:
				if (tempHotspot.getWidth() == 0 && tempHotspot.getHeight() == 0)
				{
					hotpinExternal.setBounds(rect.left, rect.top, rect.right, rect.bottom);
					hotpinExternal.setAlpha(alphaVal);
					hotpinExternal.draw(canvas);
				}
				break;
		}
	}

	/**
	 * 
	 * Draws the hotspots of the page, recalculating their bounds when scale,
	 * position or size changed.
	 * 
	 * @param canvas
	 * @param mScale
	 * @param mXvalue
	 * @param mYvalue
	 * @param totalX
	 * @param totalY
	 */
	public synchronized void drawPages(Canvas canvas, float mScale, float mXvalue, float mYvalue, int totalX, int totalY)
	{
		if (hotspotList != null)
		{
			// Two situations to reload, either image changed either scale,
			// otherwise not
			if (lastScale != mScale || lastXvalue != mXvalue || lastYvalue != mYvalue || lastTotalW != totalX
					|| lastTotalH != totalY)
			{
				// Any change in scale, offset or page size recomputes every rectangle. Otherwise
				// the cached ones are reused.
				lastScale = mScale;
				lastXvalue = mXvalue;
				lastYvalue = mYvalue;
				lastTotalW = totalX;
				lastTotalH = totalY;
				for (int i = 0; i < hotspotList.size(); i++)
				{
					PojoHotspot tempHotspot = (PojoHotspot) hotspotList.get(i);
					float xPut = tempHotspot.getX() / 100;
					float yPut = tempHotspot.getY() / 100;
					float wPut = tempHotspot.getWidth() / 100;
					float hPut = tempHotspot.getHeight() / 100;

					// A page 800 wide at scale 1.5 gives totW 1200. mXvalue and mYvalue then shift
					// the result into screen coordinates.
					float totW = totalX * mScale;
					float totH = totalY * mScale;

					Rect rect = null;
					int left = (int) (xPut * totW + mXvalue);
					int top = (int) (yPut * totH + mYvalue);
					int right = (int) (xPut * totW + mXvalue + (wPut * totW));
					int bottom = (int) (yPut * totH + mYvalue + (hPut * totH));

					if (tempHotspot.getType() == TYPE_REGULAR_HOT)
					{
						if (tempHotspot.getWidth() == 0 && tempHotspot.getHeight() == 0)
						{
							// Point pins get a HOTPIN_W by HOTPIN_H icon centred on the point,
							// independent of zoom. A size multiplier of 1.5 gives 270, so 135 on
							// each side.
							rect = new Rect(left - HOTPIN_W / 2, top - HOTPIN_H / 2, left + HOTPIN_W / 2, top + HOTPIN_H
									/ 2);
						}
						else if (tempHotspot.getWidth() == 100 && tempHotspot.getHeight() == 100)
						{
							// Whole-page hotspots get a wholePageWidth by wholePageHeight square
							// at the page's top-right corner, the same square the hit test uses.
							rect = new Rect(right - wholePageWidth, top, right, top + wholePageHeight);
						}
						else
						{
							rect = new Rect(left, top, right, bottom);
						}
					}
					else if (tempHotspot.getType() == TYPE_EXTERNAL_LINK_HOTPIN)
					{
						// A pin of this type with a nonzero size leaves rect null, and the hit test
						// skips a null entry.
						if (tempHotspot.getWidth() == 0 && tempHotspot.getHeight() == 0)
						{
							rect = new Rect(left - HOTPIN_W / 2, top - HOTPIN_H / 2, left + HOTPIN_W / 2, top + HOTPIN_H
									/ 2);
						}
					}
					else if (tempHotspot.getType() == TYPE_VIDEO_HOT)
					{
						if (tempHotspot.getWidth() == 0 && tempHotspot.getHeight() == 0)
						{
							rect = new Rect(left - HOTPIN_W / 2, top - HOTPIN_H / 2, left + HOTPIN_W / 2, top + HOTPIN_H
									/ 2);
						}
						else
						{
							rect = new Rect(left, top, right, bottom);
						}
					}
					else
					{
						rect = new Rect(left, top, right, bottom);
					}
					cacheBounds[i] = rect;
					drawHotspotBorderRect(tempHotspot, canvas, cacheBounds[i], mScale, mXvalue, mYvalue);
				}
			}
			else
			{
				for (int i = 0; i < hotspotList.size(); i++)
				{
					drawHotspotBorderRect((PojoHotspot) hotspotList.get(i), canvas, cacheBounds[i], mScale, mXvalue,
							mYvalue);
				}
			}
		}
	}

	/**
	 * Starts the fade animation of the hotspots if it is not running yet.
	 */
	public void fadeAnimateHotspot()
	{
		if (hotspotList != null)
		{
			// Only one animation runs at a time; a new one starts only while animThread is null.
			if (animThread == null)
			{
				// Opacity is reset to full and the view redrawn before the thread starts fading.
				alphaVal = 255;
				Ton.get().getReaderView().invalidate();

				HotspotFadeCallback myCallback = new HotspotFadeCallback(this);

				animThread = new HotspotThreadAnim(Ton.get().getReaderView(), this, myCallback);
				animThread.start();
			}
		}
	}

	/**
	 * 
	 * @return hotspot
	 */
	public ArrayList getHotspotList()
	{
		return hotspotList;
	}

	/**
	 * 
	 * @return true if anim thread is running
	 */
	public synchronized boolean isAnimThreadRunning()
	{
		// This reports whether a thread object is held, not whether it is still alive.
		if (animThread == null)
		{
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @return true if there is any hotspot
	 */
	public boolean needToDrawHotspots()
	{
		// Returns true for an empty list as well.
		if (hotspotList != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * 
	 * 
	 * @param alphaVal
	 */
	public void setAlphaVal(int alphaVal)
	{
		this.alphaVal = alphaVal;
	}

	/**
	 * 
	 * @param hotspotList
	 */
	public synchronized void setHotspotList(ArrayList hotspotList)
	{
		// Synchronized with drawPages so the list and the cache array are replaced together.
		this.hotspotList = hotspotList;
		if (this.hotspotList != null)
		{
			cacheBounds = new Rect[this.hotspotList.size()];
		}
		// Zeroing the last-drawn values makes the next drawPages recompute bounds, unless all of
		// its arguments are zero too.
		lastScale = 0;
		lastXvalue = 0;
		lastYvalue = 0;
		lastTotalW = 0;
		lastTotalH = 0;
	}

}
