/*
 * WebView that shows article HTML passed in as a string and turns a quick horizontal swipe into a
 * move to the next or previous text-mode article. blockTouch gates all touch handling;
 * detectsSwipe sets it from the user setting. When it is open, ACTION_DOWN records the start point
 * and tells the parent scroll view to ignore input, and ACTION_UP or ACTION_CANCEL measures the
 * gesture. A swipe asks XformData for the neighbouring article using the magazineId and article
 * set by setParentTextModeArticle, then has Ton show it. parentScrollView must be assigned before
 * any touch arrives.
 */
package com.valnomex.reader.xform;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.datainterface.sdcard.XformData;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;

import unnamed.WebviewAlertChromeClient;

public class XformWebview extends WebView
{
	private static final String TAG = "XformWebview";
	private PojoTextModeArticle textModeArticle;
	public XformScrollView parentScrollView;
	private float startX;
	private float startY;
	private String magazineId;
	/**
	 * Starts true, so no touch is handled until detectsSwipe(true) is called.
	 */
	private boolean blockTouch = true;

    public XformWebview(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        //enable JavaScript
        getSettings().setJavaScriptEnabled(true);
        //enable caching
        getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
        //we don't like horizontal scrollbar
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(true);
        setWebChromeClient(new WebviewAlertChromeClient(this));
        
        // 160 dpi maps to MEDIUM and 120 to CLOSE; any other value, for example 240, falls to FAR.
        int mDensity = Ton.get().getScreenDPI();
    	if(mDensity==160)
    		getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
    	else if(mDensity==120)
    		getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
    	else
    		getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
    }
    
    /**
     * left is passed through to Ton unchanged: 0 when moving forward, 1 when moving back.
     * blockTouch ends up false once the call returns.
     */
    private void goToAnotherTextModeArticle(int tmArtId, int pageNum, int left)
    {
    	Ton.get().showXformMainDialog(tmArtId, pageNum, left, false);
    	blockTouch = false;
    }
    
    /**
     * Logs and does nothing if the current article or the requested neighbour is null.
     */
    private void tryChangingArticle(boolean forward)
    {
    	if(textModeArticle == null)
    	{
    		StLog.error("textModeArticle == null");
    	}
    	else if(forward)
    	{
    		//get next article
    		PojoTextModeArticle nextArticle = XformData.getNextPrevTextModeArticle(magazineId, textModeArticle.getId(), true);
    		
    		if(nextArticle == null)
    		{
    			StLog.error("nextArticle == null");
    		}
    		else
    		{
    			blockTouch = true;
    			goToAnotherTextModeArticle(nextArticle.getId(), nextArticle.getPage(), 0);
    		}
    	}
    	else
    	{
    		//get prev article
    		PojoTextModeArticle prevArticle = XformData.getNextPrevTextModeArticle(magazineId, textModeArticle.getId(), false);
    		
    		if(prevArticle == null)
    		{
    			StLog.error("prevArticle == null");
    		}
    		else
    		{
    			blockTouch = true;
    			goToAnotherTextModeArticle(prevArticle.getId(), prevArticle.getPage(), 1);
    		}
    	}
    }
    
    public void detectsSwipe(boolean detect)
    {
    	blockTouch = !detect;
    }
    
    public void loadStringData(String data)
    {
    	// No base URL or history URL is given, so the string is the whole page, decoded as UTF-8.
    	loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }
    
    /**
     * super.onTouchEvent is never called on any path; the return value only tells the dispatcher
     * whether the event was consumed.
     */
    @Override
	public boolean onTouchEvent(MotionEvent ev)
	{
    	boolean ret = false;//by default we don't handle this
    	
    	StLog.log(TAG, "XformWebviewTOUCH EVENT action: " + ev.getAction());
    	if(!blockTouch)
    	{
	    	if(ev.getAction() == MotionEvent.ACTION_DOWN)
	    	{
	    		// Parent scrolling stays off for the whole gesture. Only the non-swipe branch
	    		// below switches it back on, so after a recognised swipe it stays off.
	    		parentScrollView.setIgnoreInput(true);
	    		startX = ev.getX();
	    		startY = ev.getY();
	    		ret = true;
	    	}
	    	else if((ev.getAction() == MotionEvent.ACTION_UP) || (ev.getAction() == MotionEvent.ACTION_CANCEL))
	        {
	        	//detect change article
	        	float distanceX = startX - ev.getX();
	        	float distanceY = startY - ev.getY();
	        	long eventDuration = ev.getEventTime() - ev.getDownTime();
	        	
	        	StLog.log(TAG, "XformWebview | distanceX: " + distanceX + " | distanceY: " + distanceY + " | eventDuration: " + eventDuration);
	        	
	        	// Needs mostly horizontal motion of more than 50 px in under 300 ms. For example,
	        	// down at x=400 and up at x=300 after 250 ms with 20 px vertical drift gives
	        	// distanceX 100, which counts as a forward swipe. A rightward drag gives a
	        	// negative distanceX and goes back.
	        	if((Math.abs(distanceX)>Math.abs(distanceY)) && (Math.abs(distanceX)>50) && eventDuration<300)
	        	{
	        		if(distanceX>0)
	        		{
	        			tryChangingArticle(true);
	        		}
	        		else
	        		{
	        			tryChangingArticle(false);
	        		}
	        	}
	        	else //if not horizontal swipe is a single click or vertical scroll
	        	{
	        		if(ev.getAction()!=MotionEvent.ACTION_CANCEL && (eventDuration<200) && (Math.abs(distanceX)<50))
	        		{
	        			//compare the vertical distance with the tap threshold
	        			float absDistanceY = Math.abs(distanceY);
	        			int verticalComparison = absDistanceY < 50.0F ? -1 : absDistanceY == 50.0F ? 0 : 1;
	        		}
	        		parentScrollView.setIgnoreInput(false);
	        	}
	        	// Up and cancel are consumed whether or not they formed a swipe.
	        	ret = true;
	        }
	        else if(ev.getAction() == MotionEvent.ACTION_MOVE)
	        {
	        	ret = true;
	        }
    	}
    	return ret;
	}
    
    public void setParentTextModeArticle(String magazineId, PojoTextModeArticle pt)
    {
    	textModeArticle = pt;
    	this.magazineId = magazineId;
    }
}
