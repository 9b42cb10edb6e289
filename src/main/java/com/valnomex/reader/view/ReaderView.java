/*
 * Shows a magazine as a horizontal strip of six page drawables: the visible left and right pages,
 * plus the previous and next pairs on either side. The strip is drawn through a zoom and pan
 * matrix. The constructor builds the pages and the spread, and init() (also reached through
 * initWithNewSize) fits the spread to the view and orientation, lays out page bounds, loads
 * thumbnails and resets the matrix. Navigation methods update pageNumber and leftBorderModifier,
 * reposition the pages, swap in thumbnails and start a background high-quality loader. onDraw then
 * paints the spread, hotspot overlays for the visible pair, and a transient page label. Taps reach
 * checkClickForHotspot, which hit-tests both visible pages and dispatches to performHotspotAction.
 */
package com.valnomex.reader.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnomex.datainterface.api.pojo.PojoHotspot;
import com.valnomex.datainterface.sdcard.SdStorageScramble;
import com.valnomex.datainterface.sdcard.XformData;
import com.valnomex.reader.event.PapGestureDetector;
import com.valnomex.reader.event.StHandler;
import com.valnomex.reader.rttnmatrix.RttnMatrix;
import com.valnomex.reader.rttnmatrix.RttnMatrixAttributes;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ExternalLinkConfirmListener;
import unnamed.GoToPageRunnable;
import unnamed.ProtocolLinkConfirmListener;
import unnamed.HqPageLoaderThread;
import unnamed.HideTextDisplayRunnable;

/**
 * pageNumber is the page being read, and leftBorderModifier is the x offset that every page bound
 * is computed from. In portrait only one page is shown, so an odd page is reached by shifting the
 * strip one page width to the left.
 */
public class ReaderView extends ImageView {
	
	private static final String TAG = "ReaderView";
	// touch modes
	public final int NONE = 0;
	/**
	 * Touch mode values kept in mode, which starts as NONE.
	 */
	public final int DRAG = 1;
	public final int ZOOM = 2;
	
	/**
	 * Pending runnable that hides the page label; kept so that each new display can cancel it
	 * before posting a fresh 2000 ms hide.
	 */
	private Runnable delayHide;
	private GestureDetector gestureDetector;
	/**
	 * While true, onDraw paints nothing. It starts true, and only setDontShowPages changes it.
	 */
	private boolean dontShowPages;
	/**
	 * Extra gap, in unscaled page units, placed between the visible pair and the neighbouring
	 * pairs by reloadAllReaderPageImgData; init recomputes it.
	 */
	private int spreadSpacing;
	/**
	 * Lowest page reachable in landscape.
	 */
	private int leftStartPage;
	/**
	 * Lowest page reachable in portrait; setRealStartPage changes it together with pageNumber.
	 */
	private int realStartPage;
	/**
	 * Upper bound for navigation and internal links; 132 until setNewPageData supplies the real
	 * count.
	 */
	private int pagesTotal;
	public int mode;
	public float width;
	public float height;
	/**
	 * Zoom limits computed by init and handed to rttnMatrix.
	 */
	public float minZoom;
	public float maxZoom;
	public float oldDist;
	public PointF start;
	public PointF mid;
	public RttnMatrix rttnMatrix;
	public RectF viewRect;
	/**
	 * The west pair holds the spread before the visible one and the east pair holds the spread
	 * after it; only leftPage and rightPage get hotspot and dynamic content pages.
	 */
	private ReaderImgPage westLeftPage;
	private ReaderImgPage westRightPage;
	public ReaderImgPage leftPage;
	public ReaderImgPage rightPage;
	private ReaderImgPage eastLeftPage;
	private ReaderImgPage eastRightPage;
	private ReaderSpread readerSpread;
	/**
	 * Set once a high-quality image is in place for that side. While set,
	 * setLeftAndRightPageToLowQual leaves that side alone, and hotspots are only drawn or
	 * hit-tested when either flag is set.
	 */
	public volatile boolean leftHqImageLoaded;
	public volatile boolean rightHqImageLoaded;
	/**
	 * hqThreadRunning marks a loader thread in progress; bufferHqThread records that another load
	 * was requested meanwhile.
	 */
	public volatile boolean hqThreadRunning;
	public volatile boolean bufferHqThread;

	/**
	 * Time in milliseconds of the last tap, or 0 after resetLastTap.
	 */
	private long lastTap;
	/**
	 * Volatile because other threads, such as the loader thread this view is handed to, may read
	 * it.
	 */
	public volatile int pageNumber;
	// x offset of the left page within the spread
	public volatile int leftBorderModifier;
	// default is TRUE
	private boolean hotspotsActive;
	public TextView pageNumberDisplay;
	private boolean firstRun;
	
	/**
	 * Label text waiting to be shown. A non-null value makes the next onDraw display it once, and
	 * fadeOutTextDisplay then sets it back to null.
	 */
	private String pageNumberDisplayString;
	/**
	 * Offset added to page numbers while reading an article. A value of 0 means not yet loaded, so
	 * it is fetched again on each label build while it stays 0.
	 */
	private int bufferedArtStartPage;
	
	/**
	 * Lets hotspots be drawn and tapped in xform mode while hotspotsActive is false;
	 * setHotspotsActive(false) and every high-quality load clear it.
	 */
	private boolean tempHotspots;

	public ReaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mode = NONE;
		start = new PointF();
		mid = new PointF();
		oldDist = 1f;
		// The matrix is given this view, so it must be created before anything that reads
		// rttnMatrix.
		rttnMatrix = new RttnMatrix(this);
		lastTap = 0;
		gestureDetector = new GestureDetector(new PapGestureDetector(this));
		dontShowPages = true;
		firstRun = true;
		spreadSpacing = 0;
		leftStartPage = 0;
		realStartPage = 1;
		// Placeholder page count until setNewPageData is called.
		pagesTotal = 132;
		pageNumber = 0;
		leftBorderModifier = 0;
		leftHqImageLoaded = false;
		rightHqImageLoaded = false;
		hqThreadRunning = false;
		bufferHqThread = false;
		hotspotsActive = true;
		pageNumberDisplayString = null;
		bufferedArtStartPage = 0;
		tempHotspots = false;
		// let view fill parent
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// the spread is positioned and scaled through the image matrix
		setScaleType(ImageView.ScaleType.MATRIX);
		// Registers this view so other parts of the app can reach it through Ton.
		Ton.get().setReaderView(this);
		// Page files are named by path plus page number plus ".pdf". With pageNumber 0 the six
		// pages get numbers -2, -1, 0, 1, 2 and 3.
		final String path = Environment.getExternalStorageDirectory().getPath() + "/downloads/pg";
		westLeftPage = new ReaderImgPage(this, path + (pageNumber - 2) + ".pdf", 1364, 1800);
		westRightPage = new ReaderImgPage(this, path + (pageNumber - 1) + ".pdf", 1364, 1800);
		leftPage = new ReaderImgPage(this, path + pageNumber + ".pdf", 1364, 1800);
		rightPage = new ReaderImgPage(this, path + (pageNumber + 1) + ".pdf", 1364, 1800);
		eastLeftPage = new ReaderImgPage(this, path + (pageNumber + 2) + ".pdf", 1364, 1800);
		eastRightPage = new ReaderImgPage(this, path + (pageNumber + 3) + ".pdf", 1364, 1800);
		// Only the visible pair gets hotspot and dynamic content pages, which is why every hotspot
		// call in this class goes through leftPage or rightPage.
		leftPage.setHotspotPage(new ReaderHotspotPage(this));
		rightPage.setHotspotPage(new ReaderHotspotPage(this));
		leftPage.setDynamicContentPage(new ReaderDynamicContentPage(this));
		rightPage.setDynamicContentPage(new ReaderDynamicContentPage(this));
		// SHOW PAGES
		readerSpread = new ReaderSpread();
		// The spread takes the pages in on-screen order, west to east.
		readerSpread.setNewSpread(westLeftPage, westRightPage, leftPage, rightPage, eastLeftPage, eastRightPage);
		// The spread becomes this view's drawable, so super.onDraw in onDraw paints all six pages.
		setImageDrawable(readerSpread);
	}

	/**
	 * Returns true when at least one activity resolves the intent. Callers check this before
	 * startActivity, because starting an intent that has no handler throws
	 * ActivityNotFoundException.
	 */
	private boolean checkIfIntentIsSupported(Intent intent) {
		final PackageManager packageManager = Ton.get().getCurrentActivity().getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
		return list.size() > 0;
	}

	/**
	 * Puts pageNumberDisplayString into the page label, makes it visible and schedules its hide
	 * after 2000 ms. The label is looked up lazily the first time and then reused. If a lookup
	 * through Ton throws a NullPointerException, the label is skipped for this draw, but the
	 * string is still cleared.
	 */
	private void fadeOutTextDisplay() {
		// needs to be in try-catch (might get null pointer)
		// CALLED IN onDraw()
		try {
			if (pageNumberDisplay == null) {
				pageNumberDisplay = (TextView) Ton.get().getReaderActivity().findViewById(R.id.pageNumberDisplay);
				if (pageNumberDisplay != null) {
					pageNumberDisplay.setText(pageNumberDisplayString);
					pageNumberDisplay.setVisibility(View.VISIBLE);
					// Cancelling the earlier hide keeps it from cutting the new display short.
					if (delayHide != null) {
						Ton.get().getMainHandler().removeCallbacks(delayHide);
					}
					// Removes previously applied animation
					pageNumberDisplay.clearAnimation();
					delayHide = new HideTextDisplayRunnable(this);
					Ton.get().getMainHandler().postDelayed(delayHide, 2000);
				}
			} else {
				pageNumberDisplay.setText(pageNumberDisplayString);
				pageNumberDisplay.setVisibility(View.VISIBLE);
				if (delayHide != null) {
					Ton.get().getMainHandler().removeCallbacks(delayHide);
				}
				// Removes previously applied animation
				pageNumberDisplay.clearAnimation();
				delayHide = new HideTextDisplayRunnable(this);
				Ton.get().getMainHandler().postDelayed(delayHide, 2000);
			}
		} catch(NullPointerException nPointExcept) {
		}
		// Cleared so that later draws do not show the label again; initFadeOutTextString must set
		// a new string for the next display.
		pageNumberDisplayString = null;
	}

	// counts all hotspots except links (type 2)
	private int fetchNonLinkNumOfHotspots(ArrayList hsList) {
		int amount = 0;
		PojoHotspot ph;
		for (int i = 0; i < hsList.size(); i++) {
			ph = (PojoHotspot) hsList.get(i);
			if (ph.getType() != ReaderHotspotPage.TYPE_LINK_HOT) {
				amount++;
			}
		}
		return amount;
	}

	/**
	 * Acts on a hotspot according to its type. Only regular hotspots that open a dialog and link
	 * hotspots with a non-null link return true; every other path returns false, including paths
	 * that did act.
	 */
	private boolean performHotspotAction(PojoHotspot hsTouched) {
		switch (hsTouched.getType()) {
		case ReaderHotspotPage.TYPE_REGULAR_HOT:
			// description
			if (hsTouched.getWidth() == 100 && hsTouched.getHeight() == 100) {
				Ton.get().showOptionDialogHotspotRegular(hsTouched, hsTouched.getTextModeArticleId(), pageNumber);
				return true;
			}
			else if (isHotspotsActive() || tempHotspots)
			{
				Ton.get().showOptionDialogHotspotRegular(hsTouched, hsTouched.getTextModeArticleId(), pageNumber);
				return true;
			}
			break;
		case ReaderHotspotPage.TYPE_LINK_HOT: // link
			StLog.log("ReaderView", "ReaderView hotspot link: " + hsTouched.getLink());
			Ton.stAT().sendHotspotHit(hsTouched, "External", hsTouched.getLink());
			if (hsTouched.getLink() != null) {
				String hsLink = hsTouched.getLink();
				// if link doesn't start with http or https, just add on http
				if (!hsLink.toLowerCase(Locale.getDefault()).startsWith("http://")
						&& !hsLink.toLowerCase(Locale.getDefault()).startsWith("https://")) {
					hsLink = "http://" + hsLink;
				}
				Intent intentHttp = new Intent(android.content.Intent.ACTION_VIEW);
				intentHttp.setData(Uri.parse(hsLink));
				Ton.get().getCurrentActivity().startActivity(intentHttp);
				return true;
			}
			break;
		case ReaderHotspotPage.TYPE_VIDEO_HOT: // movie
			Ton.stAT().sendHotspotHit(hsTouched, "Movie", hsTouched.getLink());
			Intent intentMovie = new Intent(Intent.ACTION_VIEW);
			intentMovie.setData(Uri.parse(hsTouched.getLink()));
			// need to check if there's an activity available to open this
			if (checkIfIntentIsSupported(intentMovie)) {
				Ton.get().getCurrentActivity().startActivity(intentMovie);
			} else {
				Ton.get().displayAlert("You can not open the link: " + hsTouched.getLink());
			}
			break;
		case ReaderHotspotPage.TYPE_EXTERNAL_LINK_HOT: // external link
			Ton.stAT().sendHotspotHit(hsTouched, "External", hsTouched.getLink());
			final Intent intentExtUrl = new Intent(Intent.ACTION_VIEW);
			intentExtUrl.setData(Uri.parse(hsTouched.getLink()));
			// External links need both a resolving activity and user confirmation; the listener
			// holds the intent to start once the user accepts.
			if (checkIfIntentIsSupported(intentExtUrl)) {
				ExternalLinkConfirmListener confirmExtUrlListener = new ExternalLinkConfirmListener(this, intentExtUrl);
				Ton.get().showConfirmDialog(getResources().getString(R.string.rdr_extlink_confirm_title),
						getResources().getString(R.string.rdr_extlink_confirm_content1) + " '" + hsTouched.getLink() + "' " + getResources().getString(R.string.rdr_extlink_confirm_content2),
						getResources().getString(R.string.rdr_extlink_confirm_ok_click), confirmExtUrlListener, null);
			} else {
				Ton.get().displayAlert(getResources().getString(R.string.rdr_no_support_for_protocol) + ": " + hsTouched.getLink());
			}
			break;
		case ReaderHotspotPage.TYPE_INTERNAL_LINK_HOT: // jump to page
			Ton.stAT().sendHotspotHit(hsTouched, "Internal", hsTouched.getLink());
			try {
				// The link text is a page number. Only values from 1 to pagesTotal are used, and
				// non-numeric text is ignored. Example: "12" with pagesTotal 132 posts a jump to
				// page 12, while "0" or "200" does nothing. The jump is posted through StHandler
				// rather than run here.
				int pageToJumpTo = Integer.parseInt(hsTouched.getLink());
				if (pageToJumpTo > 0 && pageToJumpTo <= pagesTotal) {
					StHandler.postDelayRunnable(new GoToPageRunnable(this, pageToJumpTo));
				}
			} catch (NumberFormatException NFE) {}
			break;
		case ReaderHotspotPage.TYPE_EXTERNAL_LINK_HOTPIN: // protocol link
			Ton.stAT().sendHotspotHit(hsTouched, "External", hsTouched.getLink());
			final Intent intentProt = new Intent(Intent.ACTION_VIEW);
			intentProt.setData(Uri.parse(hsTouched.getLink()));
			// Same flow as external links, but with the protocol confirm listener.
			if (checkIfIntentIsSupported(intentProt)) {
				ProtocolLinkConfirmListener confirmProtocolListener = new ProtocolLinkConfirmListener(this, intentProt);
				Ton.get().showConfirmDialog(getResources().getString(R.string.rdr_extlink_confirm_title),
						getResources().getString(R.string.rdr_extlink_confirm_content1) + " '" + hsTouched.getLink() + "' " + getResources().getString(R.string.rdr_extlink_confirm_content2),
						getResources().getString(R.string.rdr_extlink_confirm_ok_click), confirmProtocolListener, null);
			} else {
				Ton.get().displayAlert(getResources().getString(R.string.rdr_no_support_for_protocol) + ": " + hsTouched.getLink());
			}
			break;
		// Placing default before the custom case does not change matching, since each case ends
		// with break.
		default:
			break;
		case ReaderHotspotPage.TYPE_CUSTOM_HOT:
			Ton.get().showOptionDialogHotspotCustom(hsTouched, hsTouched.getTextModeArticleId(), pageNumber);
			break;
		}
		return false;
	}

	/**
	 * Answers whether navigatePagesInfo(direction) would move, without changing any state.
	 * Direction 0 and any move past pagesTotal give false. A move below the start page gives false
	 * only when already on it. Example: landscape, leftStartPage 0, pageNumber 0, direction -1
	 * gives false; from pageNumber 1 it gives true, because navigatePagesInfo would clamp to 0.
	 */
	public boolean canReaderNavigate(int direction) {
		if (direction != 0) {
			int oldPageNumber = pageNumber;
			int newPageNumber = pageNumber + direction;
			if (newPageNumber < leftStartPage && rttnMatrix.isScreenLandscape()) {
				if (leftStartPage == oldPageNumber)
					return false;
			} else if (newPageNumber < realStartPage && !rttnMatrix.isScreenLandscape()) {
				if (realStartPage == oldPageNumber)
					return false;
			} else if (newPageNumber > pagesTotal) {
				if (pagesTotal % 2 != 0) {
					return false;
				}
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Runs only when a high-quality image is loaded and the hotspots are open: outside xform mode,
	 * or active, or temporarily on. Both visible pages are tested, so a point inside hotspots of
	 * both pages triggers both actions. The result is always false.
	 */
	public boolean checkClickForHotspot(float x, float y) { // click or touch
		if (isAnyHQimgDataLoaded() == true && ((!Ton.get().getNaviBar().isXformMode()) || (isHotspotsActive() == true) || tempHotspots)) {
			ReaderHotspotPage rhs = leftPage.getHotspotPage();
			PojoHotspot hsTouched = null;
			if (rhs.needToDrawHotspots() == true) {
				hsTouched = rhs.doesPointHitHotspot(rttnMatrix.getScaleX(), rttnMatrix.getValX(), rttnMatrix.getValY(),
						leftPage.getIntrinsicWidth(), leftPage.getIntrinsicHeight(), x, y);
				StLog.log("ReaderView", "ReaderView hotspot object: " + hsTouched);
				if (hsTouched != null) {
					performHotspotAction(hsTouched);
				}
			}
			if (rightPage.getHotspotPage().needToDrawHotspots() == true) {
				int leftPageWidth = leftPage.getIntrinsicWidth();
				int scrollValX = (int) rttnMatrix.getValX();
				// in landscape the right page starts after the scaled left page
				if (rttnMatrix.isScreenLandscape()) {
					// Example: left width 1364, scale 0.5 and valX 20 put the right page's origin
					// at 702 screen pixels.
					scrollValX = (int) ((leftPageWidth * rttnMatrix.getScaleX()) + rttnMatrix.getValX());
				}
				ReaderHotspotPage rhsR = rightPage.getHotspotPage();
				hsTouched = rhsR.doesPointHitHotspot(rttnMatrix.getScaleX(), scrollValX, rttnMatrix.getValY(),
						rightPage.getIntrinsicWidth(), rightPage.getIntrinsicHeight(), x, y);
				StLog.log("ReaderView", "ReaderView hotspot object: " + hsTouched);
				if (hsTouched != null) {
					performHotspotAction(hsTouched);
				}
			}
		}
		return false;
	}

	/**
	 * Forwards the fade animation to both visible hotspot pages.
	 */
	public void fadeAnimateHotspot() {
		ReaderHotspotPage rhsL = leftPage.getHotspotPage();
		rhsL.fadeAnimateHotspot();
		ReaderHotspotPage rhsR = rightPage.getHotspotPage();
		rhsR.fadeAnimateHotspot();
	}

	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}

	public long getLastTap() {
		return lastTap;
	}

	/**
	 * These getters are synchronized to pair with the synchronized writers such as init and
	 * setSpreadSpacing.
	 */
	public synchronized int getLeftBorderModifier() {
		return leftBorderModifier;
	}

	public synchronized int getPageNumber() {
		return pageNumber;
	}

	public ReaderSpread getReaderSpread() {
		return readerSpread;
	}

	public int getRealStartPage() {
		return realStartPage;
	}

	public RttnMatrix getRttnMatrix() {
		return rttnMatrix;
	}

	public synchronized int getSpreadSpacing() {
		return spreadSpacing;
	}

	/**
	 * Reports the current page to tracking before comparing. Pages pair as (even, even+1), so
	 * moving to the other page of that pair is no change. Example: from 5 to 4 gives false, from 4
	 * to 5 gives false, from 4 to 3 gives true.
	 */
	public boolean hasSpreadChanged(int newPage) {
		Ton.stAT().trackUpdatePage(pageNumber);
		if (pageNumber == newPage) {
			return false;
		}
		// the other page of the same spread is no change
		if (pageNumber % 2 != 0 && (newPage + 1 == pageNumber)) {
			return false;
		}
		if (pageNumber % 2 == 0 && (newPage - 1 == pageNumber)) {
			return false;
		}
		return true;
	}

	/**
	 * Reads getWidth and getHeight, so it must run after the view has been laid out. Fits the
	 * spread to the view, sets the orientation, normalises pageNumber for it, lays out pages,
	 * loads thumbnails and resets the matrix to the fitted zoom.
	 */
	public synchronized void init() {
		width = readerSpread.getTotalWidth();
		height = readerSpread.getTotalHeight();
		viewRect = new RectF(0, 0, getWidth(), getHeight());
		StLog.log("init() VIEWRECT", "w: "+ getWidth() +" | h: "+ getHeight());
		// One dip converted to pixels, which equals the display density, e.g. 2.0 on a density-2
		// screen.
		maxZoom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, Ton.get().getCurrentActivity()
				.getResources()
				.getDisplayMetrics());
		// A square view counts as portrait.
		rttnMatrix.setScreenLandscape(viewRect.height() < viewRect.width());
		float screenImageRatioW;
		float screenImageRatioH;
		if (rttnMatrix.isScreenLandscape() == false) {
			// Portrait cannot show pages below realStartPage, so the view jumps there and shifts
			// the strip one page width left, as it does for odd pages.
			if (pageNumber < realStartPage) {
				pageNumber = realStartPage;
				leftBorderModifier = -leftPage.getIntrinsicWidth();
			}
			readerSpread.setOnlyShowOne(true);
			width = readerSpread.getTotalWidth();
			screenImageRatioW = viewRect.width() / width;
			screenImageRatioH = viewRect.height() / height;
			// minZoom is the smaller ratio, so the whole spread fits. When height limits the zoom,
			// the leftover horizontal screen space, converted back to page units, becomes the
			// spacing. Example: width 2000, height 1800 and a 1920 by 1080 view give ratioW 0.96
			// and ratioH 0.6, so widthAfter is 1200 and the spacing is (1920 - 1200) / 0.6 = 1200.
			if (screenImageRatioW < screenImageRatioH) {
				minZoom = screenImageRatioW;
				setSpreadSpacing(10);
			} else {
				minZoom = screenImageRatioH;
				int widthAfter = (int) (width * screenImageRatioH);
				setSpreadSpacing((int) ((viewRect.width() - widthAfter) / screenImageRatioH));
			}
			StLog.log("ReaderView", "width is NOT larger than height");
		} else {
			// a spread always starts on an even page in landscape
			if (pageNumber % 2 != 0) {
				pageNumber = pageNumber - 1;
				leftBorderModifier = 0;
			}
			readerSpread.setOnlyShowOne(false);
			width = readerSpread.getTotalWidth();
			screenImageRatioW = viewRect.width() / width;
			screenImageRatioH = viewRect.height() / height;
			if (screenImageRatioW < screenImageRatioH) {
				minZoom = screenImageRatioW;
				setSpreadSpacing(10);
			} else {
				minZoom = screenImageRatioH;
				int widthAfter = (int) (width * screenImageRatioH);
				setSpreadSpacing((int) ((viewRect.width() - widthAfter) / screenImageRatioH));
			}
			StLog.log("ReaderView", "width IS larger than height");
		}
		// Starts the zoom just under the exact fit ratio.
		minZoom = minZoom - 0.0003F;
		// Bounds are laid out before thumbnails are loaded, using the new spacing and shift.
		reloadAllReaderPageImgData();
		setAllLowQualImgData(pageNumber);
		StLog.log("ReaderView", "INIT screenImageRatioW: "+screenImageRatioW +
				" | screenImageRatioH: "+screenImageRatioH + " | spreadSpacing:" + getSpreadSpacing());
		rttnMatrix.setMaxZoom(maxZoom);
		rttnMatrix.setMinZoom(minZoom);
		// The matrix restarts at minZoom, with all pointer and midpoint values at 0.
		RttnMatrixAttributes rttnMatrixAttr = new RttnMatrixAttributes();
		rttnMatrixAttr.setMidX(0f);
		rttnMatrixAttr.setMidY(0f);
		rttnMatrixAttr.setOriginalImgW(width);
		rttnMatrixAttr.setOriginalImgH(height);
		rttnMatrixAttr.setPointerNowX(0f);
		rttnMatrixAttr.setPointerNowY(0f);
		rttnMatrixAttr.setPointerStartX(0f);
		rttnMatrixAttr.setPointerStartY(0f);
		rttnMatrixAttr.setScreenLandscape(rttnMatrix.isScreenLandscape());
		rttnMatrixAttr.setScreenRect(viewRect);
		rttnMatrixAttr.setZoomVal(minZoom);
		rttnMatrix.setZoom(rttnMatrixAttr);
		// The touch listener is installed only on the first init, however often init runs.
		if (firstRun == true) {
			firstRun = false;
			setOnTouchListener(StHandler.getReaderOnTouchListener(this));
		}
		postInvalidate();
		System.gc();
		StLog.log("ReaderView", "INIT: "+width+" | "+height+" | "+getWidth()+" | "+getHeight());
	}

	public void initFadeOutTextString(boolean appendTitle) {
		if (Ton.get().getLocalMag() != null) {
			if (rttnMatrix.isScreenLandscape() == false) {
				if (Ton.get().isReadingArticle() == true) {
					if (bufferedArtStartPage == 0) {
						Integer articleStartPage = XformData.loadArticleStartPage();
						if (articleStartPage != null) {
							bufferedArtStartPage = articleStartPage;
						}
					}
					if (appendTitle) {
						pageNumberDisplayString = Ton.get().getLocalMag().getTitle()+", "+getResources().getString(R.string.rdr_page)+" "+(bufferedArtStartPage + pageNumber);						
					} else {
						pageNumberDisplayString = (bufferedArtStartPage + pageNumber) + "";
					}
				} else {
					if (appendTitle) {
						pageNumberDisplayString = Ton.get().getLocalMag().getTitle()+", "+getResources().getString(R.string.rdr_page)+" "+pageNumber;						
					} else {
						pageNumberDisplayString = "" + pageNumber;
					}
				}
			} else {
				if (Ton.get().isReadingArticle() == true) {
					if (bufferedArtStartPage == 0) {
						Integer articleStartPage = XformData.loadArticleStartPage();
						if (articleStartPage != null) {
							bufferedArtStartPage = articleStartPage;
						}
					}
					if (appendTitle) {
						pageNumberDisplayString = Ton.get().getLocalMag().getTitle()+", "+getResources().getString(R.string.rdr_page)+" "+(bufferedArtStartPage + pageNumber)+" / "+(bufferedArtStartPage + pageNumber + 1);
					} else {
						pageNumberDisplayString = (bufferedArtStartPage + pageNumber)+" / "+(bufferedArtStartPage + pageNumber + 1);
					}
				} else {
					if (appendTitle) {
						pageNumberDisplayString = Ton.get().getLocalMag().getTitle()+", "+getResources().getString(R.string.rdr_page)+" "+pageNumber+" / "+(pageNumber + 1);
					} else {
						pageNumberDisplayString = pageNumber + " / " + (pageNumber + 1);
					}
				}
			}
		}
	}


	/**
	 * Resizes every page and reruns init while the drag thread is stopped and StHandler ignores
	 * events, then lets events through again.
	 */
	public synchronized void initWithNewSize(int newW, int newH) {
		StHandler.killDragThread();
		StHandler.LISTEN_TO_EVENTS = false;
		// A non-zero shift means the strip was moved one page left; it keeps that state, now
		// measured by newW.
		if (leftBorderModifier != 0) {
			leftBorderModifier = -newW;
		}
		westLeftPage.setTotW(newW);
		westLeftPage.setTotH(newH);
		westRightPage.setTotW(newW);
		westRightPage.setTotH(newH);
		leftPage.setTotW(newW);
		leftPage.setTotH(newH);
		rightPage.setTotW(newW);
		rightPage.setTotH(newH);
		eastLeftPage.setTotW(newW);
		eastLeftPage.setTotH(newH);
		eastRightPage.setTotW(newW);
		eastRightPage.setTotH(newH);
		init();
		StHandler.LISTEN_TO_EVENTS = true;
	}

	/**
	 * True while either visible page is animating its hotspots.
	 */
	public boolean isAnimThreadRunning() {
		return leftPage.getHotspotPage().isAnimThreadRunning() || rightPage.getHotspotPage().isAnimThreadRunning();
	}

	public boolean isAnyHQimgDataLoaded() {
		return leftHqImageLoaded || rightHqImageLoaded;
	}

	public boolean isDontShowPages() {
		return dontShowPages;
	}

	public synchronized boolean isHotspotsActive() {
		return hotspotsActive;
	}

	public synchronized boolean isTempHotspotsActive() {
		return tempHotspots;
	}

	public void killHotspotAnim() {
		ReaderHotspotPage rhsL = leftPage.getHotspotPage();
		rhsL.cancelAnimAndResetOpacity();
		ReaderHotspotPage rhsR = rightPage.getHotspotPage();
		rhsR.cancelAnimAndResetOpacity();
	}

	/**
	 * Loads the hotspots of page pN for the current magazine or article and attaches them to the
	 * left or right visible page. The navi bar gets the count of non-link hotspots; a null list
	 * clears the page and reports 0.
	 */
	public synchronized void loadHotspotData(int pN, boolean pageIsRight) {
		ArrayList hsList = XformData.loadHotspotsForPage(Ton.get().getMagOrArtRemoteId(), pN, Ton.get().isReadingArticle());
		if (hsList != null) {
			StLog.log("ReaderView", "ReaderViewHotspot list size: "+hsList.size());
			if (!pageIsRight) {
				leftPage.getHotspotPage().setHotspotList(hsList);
				Ton.get().getNaviBar().updateNumberOfHotspots(fetchNonLinkNumOfHotspots(hsList), true);
			} else {
				rightPage.getHotspotPage().setHotspotList(hsList);
				Ton.get().getNaviBar().updateNumberOfHotspots(fetchNonLinkNumOfHotspots(hsList), false);
			}
		} else {
			StLog.log("ReaderView", "ReaderViewHotspot list is NULL!");
			if (!pageIsRight) {
				leftPage.getHotspotPage().setHotspotList(null);
				Ton.get().getNaviBar().updateNumberOfHotspots(0, true);
			} else {
				rightPage.getHotspotPage().setHotspotList(null);
				Ton.get().getNaviBar().updateNumberOfHotspots(0, false);
			}
		}
	}

	/**
	 * When the move leaves the pair (an even page going back, or an odd page going forward), all
	 * bounds are reloaded, both high-quality flags are cleared and a one-side high-quality load
	 * starts. Example: page 7 going forward shows thumbnails 6 and 7 and loads the left side.
	 * Otherwise only thumbnails are refreshed from the even page of the pair, and sides already in
	 * high quality are kept.
	 */
	public void navigatePagesDrawables(int direction) {
		if (pageNumber % 2 == 0 && direction == -1) {
			reloadAllReaderPageImgData();
			leftHqImageLoaded = false;
			rightHqImageLoaded = false;
			setLeftAndRightPageToLowQual(pageNumber);
			setLeftAndRightPageToHighQual(false, true);
		} else if (pageNumber % 2 != 0 && direction == 1) {
			reloadAllReaderPageImgData();
			leftHqImageLoaded = false;
			rightHqImageLoaded = false;
			setLeftAndRightPageToLowQual(pageNumber - 1);
			setLeftAndRightPageToHighQual(true, true);
		} else if (pageNumber % 2 != 0) {
			setAllLowQualImgData(pageNumber - 1);
			setLeftAndRightPageToLowQual(pageNumber - 1);
		} else {
			setAllLowQualImgData(pageNumber);
			setLeftAndRightPageToLowQual(pageNumber);
		}
	}

	/**
	 * Jumps straight to newPage: sets the shift by parity, loads neighbour thumbnails, clears the
	 * high-quality flags and starts a load. Clamping to realStartPage in portrait happens last, so
	 * loading uses the unclamped page. Example: portrait, realStartPage 1, newPage 0 shifts the
	 * strip, loads thumbnails 0 and 1 and requests the left side, then pageNumber becomes 1.
	 */
	public void navigatePagesFromGallery(int newPage) {
		pageNumber = newPage;
		if (pageNumber < realStartPage && !rttnMatrix.isScreenLandscape()) {
			leftBorderModifier = -leftPage.getIntrinsicWidth();
		} else {
			if (pageNumber % 2 != 0) {
				leftBorderModifier = -leftPage.getIntrinsicWidth();
			} else {
				leftBorderModifier = 0;
			}
		}
		setAllLowQualImgData(pageNumber);
		leftHqImageLoaded = false;
		rightHqImageLoaded = false;
		if (!rttnMatrix.isScreenLandscape() && pageNumber % 2 != 0) {
			setLeftAndRightPageToLowQual(pageNumber - 1);
			setLeftAndRightPageToHighQual(true, true);
		} else if (!rttnMatrix.isScreenLandscape() && pageNumber == 0 && realStartPage != 0) {
			setLeftAndRightPageToLowQual(pageNumber);
			setLeftAndRightPageToHighQual(true, false);
		} else {
			setLeftAndRightPageToLowQual(pageNumber);
			setLeftAndRightPageToHighQual(false, false);
		}
		if (pageNumber < realStartPage && !rttnMatrix.isScreenLandscape()) {
			pageNumber = realStartPage;
		}
	}

	/**
	 * Moves pageNumber by direction, clamping at the start page for the orientation and at
	 * pagesTotal. Returns false when the start clamp leaves the page unchanged, and on any clamp
	 * at the end, even if pageNumber changed there. Example: portrait, pagesTotal 132, page 132
	 * going forward stays on 132 and returns false.
	 */
	public boolean navigatePagesInfo(int direction) {
		if (direction != 0) {
			int oldPageNumber = pageNumber;
			pageNumber = pageNumber + direction;
			if (pageNumber < leftStartPage && rttnMatrix.isScreenLandscape()) {
				pageNumber = leftStartPage;
				if (pageNumber == oldPageNumber) {
					return false;
				}
			} else if (pageNumber < realStartPage && !rttnMatrix.isScreenLandscape()) {
				pageNumber = realStartPage;
				if (pageNumber == oldPageNumber) {
					return false;
				}
			} else if (pageNumber > pagesTotal) {
				if (pagesTotal % 2 != 0) {
					// With an odd page total, landscape stops on the even page before the last
					// one.
					if (rttnMatrix.isScreenLandscape()) {
						pageNumber = pagesTotal - 1;
						return false;
					}
				}
				pageNumber = pagesTotal;
				return false;
			}
			// Moving within a pair (forward onto an odd page, or back onto an even one) only
			// changes the shift and returns true, because the pair is already in place. Example: 4
			// to 5 sets the shift to minus the left page width without reloading.
			if (pageNumber % 2 != 0) {
				if (direction == -1) {
					leftBorderModifier = -leftPage.getIntrinsicWidth();
				} else {
					leftBorderModifier = -leftPage.getIntrinsicWidth();
					return true;
				}
			} else {
				if (direction == -1) {
					leftBorderModifier = 0;
					return true;
				} else {
					leftBorderModifier = 0;
				}
			}
			// Past this point the move crosses into another pair, so bounds and thumbnails are
			// rebuilt and a high-quality load for the new pair starts.
			reloadAllReaderPageImgData();
			leftHqImageLoaded = false;
			rightHqImageLoaded = false;
			if (rttnMatrix.isScreenLandscape() || direction > 0) {
				setLeftAndRightPageToLowQual(pageNumber - direction);
			} else {
				setLeftAndRightPageToLowQual(pageNumber);
			}
			if (direction > 0) {
				setLeftAndRightPageToHighQual(false, false);
			} else {
				setLeftAndRightPageToHighQual(true, false);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// this is to hide the reloading of the data
		if (dontShowPages == false) {
		    canvas.save();
			canvas.setMatrix(rttnMatrix.getMatrix());
			super.onDraw(canvas);
			// Restoring before the overlays lets hotspots draw in screen coordinates with the
			// matrix values passed to them explicitly.
			canvas.restore();
			if (isAnyHQimgDataLoaded() == true && ((!Ton.get().getNaviBar().isXformMode()) || (isHotspotsActive() == true) || tempHotspots)) {
				ReaderHotspotPage rhsL = leftPage.getHotspotPage();
				if (rhsL.needToDrawHotspots() == true) {
					rhsL.drawPages(canvas, rttnMatrix.getScaleX(), rttnMatrix.getValX(), rttnMatrix.getValY(),
							leftPage.getIntrinsicWidth(), leftPage.getIntrinsicHeight());
				}
				ReaderHotspotPage rhsR = rightPage.getHotspotPage();
				if (rhsR.needToDrawHotspots() == true) {
					int scrollValX = (int) rttnMatrix.getValX();
					// in landscape the right page starts after the scaled left page
			    	if (rttnMatrix.isScreenLandscape()) {
			    		scrollValX = (int) ((leftPage.getIntrinsicWidth() * rttnMatrix.getScaleX()) + rttnMatrix.getValX());
			    	}
					rhsR.drawPages(canvas, rttnMatrix.getScaleX(), scrollValX, rttnMatrix.getValY(),
							rightPage.getIntrinsicWidth(), rightPage.getIntrinsicHeight());
				}
			}
			// The label is handled after the pages, so it appears on the draw that follows
			// initFadeOutTextString.
			if (pageNumberDisplayString != null) {
				fadeOutTextDisplay();
			}
		}
	}

	/**
	 * Lays the six pages out left to right from leftBorderModifier, one left-page width apart,
	 * with spreadSpacing between the visible pair and each neighbour pair. Example: width 1364,
	 * shift 0 and spacing 10 give -2738, -1374, 0, 1364, 2738 and 4102.
	 */
	public void reloadAllReaderPageImgData() {
		westLeftPage.reloadImgBounds(leftBorderModifier + leftPage.getIntrinsicWidth() * -2 - getSpreadSpacing());
		westRightPage.reloadImgBounds(leftBorderModifier + leftPage.getIntrinsicWidth() * -1 - getSpreadSpacing());
		leftPage.reloadImgBounds(leftBorderModifier);
		rightPage.reloadImgBounds(leftBorderModifier + leftPage.getIntrinsicWidth());
		eastLeftPage.reloadImgBounds(leftBorderModifier + leftPage.getIntrinsicWidth() * 2 + getSpreadSpacing());
		eastRightPage.reloadImgBounds(leftBorderModifier + leftPage.getIntrinsicWidth() * 3 + getSpreadSpacing());
	}

	public void resetLastTap() {
		lastTap = 0;
	}

	/**
	 * Loads thumbnails for the four neighbour pages (ALQpageNumber - 2, - 1, + 2 and + 3) at the
	 * same offsets as reloadAllReaderPageImgData. The visible pair is left to
	 * setLeftAndRightPageToLowQual, and nothing happens without a local magazine.
	 */
	public void setAllLowQualImgData(int ALQpageNumber) {
		if (Ton.get().getLocalMag() != null) {
			westLeftPage.setBgImgFromFile(SdStorageScramble.getMagThumbImgPath(Ton.get().getMagOrArtRemoteId(),
					String.valueOf(ALQpageNumber - 2)), leftBorderModifier + leftPage.getIntrinsicWidth() * -2 - getSpreadSpacing(), true, false);
			westRightPage.setBgImgFromFile(SdStorageScramble.getMagThumbImgPath(Ton.get().getMagOrArtRemoteId(),
					String.valueOf(ALQpageNumber - 1)), leftBorderModifier + leftPage.getIntrinsicWidth() * -1 - getSpreadSpacing(), true, false);
			eastLeftPage.setBgImgFromFile(SdStorageScramble.getMagThumbImgPath(Ton.get().getMagOrArtRemoteId(),
					String.valueOf(ALQpageNumber + 2)), leftBorderModifier + leftPage.getIntrinsicWidth() * 2 + getSpreadSpacing(), true, false);
			eastRightPage.setBgImgFromFile(SdStorageScramble.getMagThumbImgPath(Ton.get().getMagOrArtRemoteId(),
					String.valueOf(ALQpageNumber + 3)), leftBorderModifier + leftPage.getIntrinsicWidth() * 3 + getSpreadSpacing(), true, false);
		}
	}

	public void setDontShowPages(boolean dontShow) {
		dontShowPages = dontShow;
	}

	public void setGestureDetector(GestureDetector gD) {
		gestureDetector = gD;
	}

	public void setHQbooleansFalse() {
		leftHqImageLoaded = false;
		rightHqImageLoaded = false;
	}

	/**
	 * Shows or hides the overlays by setting their alpha to 255 or 0. Turning them off also clears
	 * tempHotspots, so in xform mode neither flag keeps hotspots open.
	 */
	public synchronized void setHotspotsActive(boolean isActive) {
		if (isActive == false) {
			tempHotspots = false;
			ReaderHotspotPage rhsL = leftPage.getHotspotPage();
			rhsL.setAlphaVal(0);
			ReaderHotspotPage rhsR = rightPage.getHotspotPage();
			rhsR.setAlphaVal(0);
		} else {
			ReaderHotspotPage rhsL = leftPage.getHotspotPage();
			rhsL.setAlphaVal(255);
			ReaderHotspotPage rhsR = rightPage.getHotspotPage();
			rhsR.setAlphaVal(255);
		}
		postInvalidate();
		hotspotsActive = isActive;
	}

	/**
	 * Loads the high-quality images for the spread whose left page is leftPageNumber, the even
	 * page of the pair, e.g. pageNumber 7 gives leftPageNumber 6. Only one loader thread runs at a
	 * time; a request that arrives while hqThreadRunning is set only raises bufferHqThread and
	 * starts nothing.
	 */
	public void setLeftAndRightPageToHighQual(boolean forLeftSide, boolean only1byLoad) {
		// Without a local magazine nothing is loaded, and the existing hotspots and flags stay as
		// they are.
		if (Ton.get().getLocalMag() == null) {
			StLog.log("ReaderView", "ReaderView | load HQ data | localMag: IS NULL");
		} else {
			// The download queue always receives the even page of the current pair.
			Ton.get().setReadingPage(pageNumber);
			if (pageNumber % 2 == 0) {
				Ton.get().pushSpreadForDownload(pageNumber);
			} else {
				Ton.get().pushSpreadForDownload(pageNumber - 1);
			}
			final int leftPageNumber;
			if (pageNumber % 2 != 0) {
				leftPageNumber = pageNumber - 1;
			} else {
				leftPageNumber = pageNumber;
			}
			// A one-side landscape load clears only the hotspots of one page, the right page when
			// forLeftSide is true; all other loads clear both.
			if (rttnMatrix.isScreenLandscape() && only1byLoad) {
				unloadHotspotDataOnePage(!forLeftSide);
			} else {
				unloadHotspotData();
			}
			tempHotspots = false;
			postInvalidate();
			if (hqThreadRunning) {
				bufferHqThread = true;
				StLog.log("ReaderView", "ReaderView | load HQ data | hqThreadRunning: "+hqThreadRunning);
			} else {
				hqThreadRunning = true;
				// Portrait shows one page, so only one page is ever loaded there.
				if (rttnMatrix.isScreenLandscape() == false) {
					only1byLoad = true;
					StLog.log("onlyLoadOnePage forcing to TRUE !");
				}
				StLog.log("ReaderView", "ReaderView | ");
				Thread hqPageLoader = new HqPageLoaderThread(this, forLeftSide, leftPageNumber, only1byLoad);
				// Minimum priority keeps loading from competing with drawing and touch handling.
				hqPageLoader.setPriority(Thread.MIN_PRIORITY);
				hqPageLoader.start();
			}
		}
	}

	/**
	 * Puts thumbnails LHQpageNumber and LHQpageNumber + 1 on the visible pair, skipping any side
	 * whose high-quality flag is set so a sharp image is not replaced. Example: 6 gives left 6 and
	 * right 7.
	 */
	public void setLeftAndRightPageToLowQual(int LHQpageNumber) {
		if (Ton.get().getLocalMag() != null) {
			if (!leftHqImageLoaded) {
				leftPage.setBgImgFromFile(SdStorageScramble.getMagThumbImgPath(Ton.get().getMagOrArtRemoteId(),
						String.valueOf(LHQpageNumber)), leftBorderModifier, true, false);
			}
			if (!rightHqImageLoaded) {
				rightPage.setBgImgFromFile(SdStorageScramble.getMagThumbImgPath(Ton.get().getMagOrArtRemoteId(),
						String.valueOf(LHQpageNumber + 1)), leftBorderModifier + leftPage.getIntrinsicWidth(), true, false);
			}
		}
	}

	public void setNewPageData(int pTotal) {
		pagesTotal = pTotal;
	}

	public void setPageXform(int pageNr) {
	}

	/**
	 * Also moves the current page to the new start page.
	 */
	public void setRealStartPage(int pageNr) {
		pageNumber = pageNr;
		realStartPage = pageNr;
	}

	public void setRttnMatrix(RttnMatrix rttnMatrix) {
		this.rttnMatrix = rttnMatrix;
	}

	public synchronized void setSpreadSpacing(int spreadSpacing) {
		this.spreadSpacing = spreadSpacing;
	}

	public synchronized void setTempHotspotsActive(boolean isTempHotspots) {
		tempHotspots = isTempHotspots;
	}

	/**
	 * Clears both visible pages' hotspots and zeroes both navi bar counts; the boolean there means
	 * the left page, as in loadHotspotData.
	 */
	public synchronized void unloadHotspotData() {
		leftPage.getHotspotPage().setHotspotList(null);
		rightPage.getHotspotPage().setHotspotList(null);
		Ton.get().getNaviBar().updateNumberOfHotspots(0, true);
		Ton.get().getNaviBar().updateNumberOfHotspots(0, false);
	}

	public synchronized void unloadHotspotDataOnePage(boolean pageIsLeft) {
		Ton.get().getNaviBar().updateNumberOfHotspots(0, pageIsLeft);
		if (pageIsLeft) {
			leftPage.getHotspotPage().setHotspotList(null);
		} else {
			rightPage.getHotspotPage().setHotspotList(null);
		}
	}
	
	/**
	 * Wall-clock milliseconds, so gaps between taps can be measured against getLastTap.
	 */
	public void updateLastTap() {
		lastTap = System.currentTimeMillis();
	}
}
