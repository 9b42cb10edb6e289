/*
 * Builds a magazine library header: a centered web view showing HTML, with a vertical stack of
 * buttons below it. loadValnomexHtmlData gets the HTML from a stored copy or the API and passes it
 * to loadStringData, which rewrites links so that taps call back into Java through
 * JavaScriptInterface. updateButtons reads external link buttons and subscription offers from a
 * JSON object and rebuilds the stack, putting a subscription button first when offers exist.
 * generateSubscriptionsOptionsDialog then turns the saved offers into a choice dialog.
 */
package com.valnomex.wl.view.maglib.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.valnomex.datainterface.api.ApiHlp;
import com.valnomex.datainterface.sdcard.PapHashData;
import com.valnomex.wl.global.MainActivityBase;
import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.global.option.OptionData;
import com.valnomex.wl.global.option.OptionDialog;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.maglib.MagLibMainView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HeaderButtonClickListener;
import unnamed.JavaScriptClickRunnable;
import unnamed.SubscriptionButtonClickListener;
import unnamed.SubscriptionOptionListener;

public class MagLibHeaderWebView extends RelativeLayout {
	
	private WebView headerWebView;

	/**
	 * generateSubscriptionsOptionsDialog expects updateButtons to have stored a non-null array
	 * here first.
	 */
	private JSONArray subscriptionButtons = null;
	public boolean mSubscriptionButtonLock = false;
	public boolean mButtonLock = false;
	private MagLibMainView parentView;

	/**
	 * Holds the buttons added by the last updateButtons call, so the next call can remove them
	 * from the layout.
	 */
	private ArrayList buttonList;

	
	public MagLibHeaderWebView(Context ctx, MagLibMainView parentView) {

		super(ctx);

		this.parentView = parentView;

		headerWebView = new WebView(ctx, null);
		// This fixed id lets the first button's BELOW rule (3445 - 1 = 3444) anchor the stack
		// under the web view.
		headerWebView.setId(3444);
		headerWebView.setVerticalScrollBarEnabled(false);
		headerWebView.setHorizontalScrollBarEnabled(false);
		headerWebView.setBackgroundColor(0);
		headerWebView.getSettings().setJavaScriptEnabled(true);

		int displayWidth = Ton.get().getCurrentActivity().getWindowManager().getDefaultDisplay().getWidth();
		// header height is a fixed fraction of the display width
		int height = (int)(displayWidth * 0.7954F);
		// Height available for the header: the display height minus 264 scaled units.
		int displayHeight = (int) (Ton.get().getCurrentActivity().getWindowManager().getDefaultDisplay().getHeight() - 264.0F * Sizes.get().getSizeMultiplier());
    	int finalBannerWidth = displayWidth;
    	// If the width-derived height does not fit, both sides shrink by the same factor so the
    	// aspect ratio holds. For example, width 1000 gives height 795; with 600 available the
    	// factor is about 0.755, giving width 754 and height 600.
    	if( height > displayHeight ) {
    		float newAdjustmentFactor = ((float)displayHeight/(float)height);
    		finalBannerWidth = (int) (newAdjustmentFactor * displayWidth);
    		height = displayHeight;
    	}
		
		RelativeLayout.LayoutParams relLayParams = new RelativeLayout.LayoutParams(
				finalBannerWidth,
				height ); 
		relLayParams.leftMargin = (int) (Sizes.get().getSizeMultiplier()*30);
		relLayParams.rightMargin = (int) (Sizes.get().getSizeMultiplier()*30);
		relLayParams.topMargin =(int) (Sizes.get().getSizeMultiplier()*30);
		relLayParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		addView(headerWebView, relLayParams);
		setPadding(0, 0, 0, (int)(30*Sizes.get().getSizeMultiplier()));
	}
	
	private OnClickListener generateButtonOnClickListener(String link) {
		return new HeaderButtonClickListener(this, link);
	}
	
	public final OptionDialog generateSubscriptionsOptionsDialog() throws JSONException {
		String buyPrompt = getContext().getResources().getString(R.string.artbuyprompt_buy_sub);
		String numberText = getContext().getResources().getString(R.string.ourmag_number);
		// Room for at most five offers, and the loop stops at index 4 even when more exist. Unused
		// slots stay null and are passed to OptionDialog as null.
		OptionData dataArr[] = new OptionData[5]; 
		for (int i = 0; i<subscriptionButtons.length() && i <= 4; i++) {
			JSONObject obj = subscriptionButtons.getJSONObject(i);
			String androidProductId = obj.getString("android_product_id");
			String productId = obj.getString("product_id");
			int months = obj.getInt("amount");
			SubscriptionOptionListener subscriptionOptionListener = new SubscriptionOptionListener(this, androidProductId, productId, months);
			// The label joins the buy prompt, the amount and the number text with spaces. An
			// amount of 6 gives "<buy prompt> 6 <number text>".
			dataArr[i] = new OptionData(buyPrompt + " " + months + " " + numberText, subscriptionOptionListener);
		}
		return new OptionDialog(Ton.get().getCurrentActivity(),
				dataArr[0],
				dataArr[1],
				dataArr[2],
				dataArr[3],
				dataArr[4]
				);
	}

	private OnClickListener getSubscriptionBtnClickListener(MagLibMainView parent) {
		
		return new SubscriptionButtonClickListener(this);
	}
	
	public void loadValnomexHtmlData(boolean useCache, String restRequest){
		String returnString = null;
		// With useCache the copy stored under header_webview is tried first. The API is called
		// when caching is off or nothing is stored, and a non-null response replaces the stored
		// copy.
		if(useCache) {
			returnString = (String) PapHashData.loadObject("header_webview");
		}
		if(!useCache || returnString == null) { // Either we are not supposed to use the cache OR we are supposed to use the cache but the return was not defined.
			returnString = ApiHlp.callApiRawOnThread(0, restRequest, Ton.get().getTokenUid(), null);
			if(returnString != null) {
				PapHashData.saveObject(returnString, "header_webview");
			}
		}
			
		// If neither the cache nor the API returns anything, the web view keeps its current
		// content.
		if(returnString != null) {
			loadStringData(returnString);
		}
	}
	
	public void loadStringData(String loadString) {
		// An injected object becomes visible to page script only on the next page load, so it is
		// registered here before loading. Page script reaches it under the name JSInterface.
		headerWebView.addJavascriptInterface(new JavaScriptInterface(), "JSInterface");
		// Injecting some javascript in order to connect the urls to the click event.
		loadString = loadString.replace("href", "onclick='JSInterface.sendClickHit();' href");
		// By this point every occurrence of href has been rewritten. For example, <a href="x">
		// becomes <a onclick='JSInterface.sendClickHit();' href="x">.
		headerWebView.loadDataWithBaseURL(null, loadString, "text/html", "utf-8", null);
	}
	
	public void updateButtons(Context ctx, JSONObject externalAndSubscription) {
		JSONArray externalButtons = null;
		// Cleared first so offers from an earlier call never survive a failed parse. If the
		// external key is missing, the exception also skips reading the subscriptions.
		subscriptionButtons = null;
		try {
			externalButtons = externalAndSubscription.getJSONArray("external");
			subscriptionButtons = externalAndSubscription.getJSONArray("android_subscriptions");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		// Old buttons are removed before new ones are built, so repeated calls do not stack
		// duplicate buttons.
		if(buttonList != null && !buttonList.isEmpty()) {
			for(int i=0;i< buttonList.size(); i++){
				this.removeView( (View) buttonList.get(i) );
			}
		}
		boolean hasSubscription = false;
		int startIndex = 0;
		// startIndex becomes 1 when offers exist. That reserves slot 0 for the subscription button
		// and shifts every external button up one slot.
		if(subscriptionButtons != null && subscriptionButtons.length() > 0) {
			startIndex++;
			hasSubscription = true;
		}
		// Without an external array no buttons are created, even when offers exist.
		if(externalButtons != null) {
			buttonList = new ArrayList(externalButtons.length() + startIndex);
			for(int i=0; i<(externalButtons.length() + startIndex); i++){
				PrimaryButton btn = new PrimaryButton(ctx, null);
				// Ids count up from 3445. With offers and two external links: 3445 is the
				// subscription button, 3446 is link 0 and 3447 is link 1.
				btn.setId(3445+i);
				btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Sizes.get().getSizeMultiplier()*36);
				btn.setTypeface(Typeface.DEFAULT_BOLD);
				btn.setTextColor(Color.parseColor("#eeeeee"));
				btn.setPadding(0, 0, 0, 0);
				try {
					if(hasSubscription && i == 0) {
						btn.setText(getContext().getResources().getString(R.string.artbuyprompt_buy_sub));
						btn.setOnClickListener(getSubscriptionBtnClickListener(parentView));
					} else {
						// Subtracting startIndex maps the button slot back to its index in the
						// external array.
						JSONObject obj = externalButtons.getJSONObject(i - startIndex);
						btn.setText(obj.optString("buttonText"));
						btn.setOnClickListener(generateButtonOnClickListener(obj.optString("url")));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				RelativeLayout.LayoutParams relLayParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						(int)(90 * Sizes.get().getSizeMultiplier() ));
				// the first button goes below the web view, every other one below its predecessor
				relLayParams.addRule(RelativeLayout.BELOW, btn.getId()-1);
				relLayParams.leftMargin = (int) (Sizes.get().getSizeMultiplier()*30);
				relLayParams.rightMargin = (int) (Sizes.get().getSizeMultiplier()*30);
				relLayParams.topMargin =(int) (Sizes.get().getSizeMultiplier()*30);
				relLayParams.addRule(RelativeLayout.CENTER_IN_PARENT);

				this.addView(btn, relLayParams);
				buttonList.add(btn);
			}
		}
	}
	
	public class JavaScriptInterface {

	    /**
	     * Page script calls this method on a WebView background thread, not the UI thread. The
	     * click work is therefore posted to the UI thread, and only when the current activity is a
	     * MainActivityBase; otherwise the tap is ignored.
	     */
	    @JavascriptInterface
	    public void sendClickHit() {
	    	
	    	Activity currentActivity = Ton.get().getCurrentActivity();
			if(currentActivity instanceof MainActivityBase) {
				currentActivity.runOnUiThread(new JavaScriptClickRunnable(this));
			}
	    }
	}
	
}
