/*
 * Shows a full-screen translucent dialog whose WebView displays HTML fetched through ApiHlp with
 * the current token and uid, loaded as data with url as its base. Page script reports a login
 * result through the JSInterface bridge. On success, handleKD runs runOnSuccess, logs the user in
 * through Ton and calls refreshAndDismiss, which sets mRefresh. onStop then defers runOnExit to
 * Ton's next synchronization and posts a reload to a current MainActivityBase. A back press or a
 * direct dismiss leaves mRefresh false, and onStop runs runOnExit at once.
 */
package com.valnomex.wl.global;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.valnomex.datainterface.api.ApiHlp;
import com.valnomex.wl.global.stpo.Ton;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WebviewPopupClient;
import unnamed.WebviewPopupReloadRunnable;
import unnamed.WebviewPopupView;

public class WebviewPopup extends Dialog {
	// Webviews
	private RelativeLayout relLayout;
	public WebView webView;
	private String url;

    /**
     * Script that polls KD.getResult every 500 ms until it yields a value, forwards it as JSON
     * text to JSInterface.handleKD, and keeps polling while success is falsy.
     */
    public final String pollFunction = "javascript:var pollKD = function() {"
            + "var result = KD.getResult();" + "if(!result) {"
            + "setTimeout(pollKD, 500);" + "}" + "else {"
            + "JSInterface.handleKD(JSON.stringify(result));"
            + "if(!result.success)\u00a0{" + "setTimeout(pollKD, 500);" + "}" + "}"
            + "}";
	
	// Runnables
	
	private Runnable runOnBack;
	private Runnable runOnExit;
	Runnable runOnSuccess;
	
	// Other
	
	private boolean mRefresh = false;
	
	/**
	 * Constructor for baseclass webview popups
	 * 
	 * @param context
	 * @param url
	 */
	public WebviewPopup(Activity context, String url) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.url = url;
		this.runOnExit = null;
		this.runOnSuccess = null;

		// Must follow the url assignment, since initStartupViews fetches and loads url.
		initStartupViews(context);
	}

	/**
	 * Creates the entire popup layout programmatically
	 */
	private void initStartupViews(Context currentContext) {
		WebviewPopupClient mWebviewViewClient = new WebviewPopupClient(this);
		webView = new WebviewPopupView(this, currentContext, null);
		webView.setWebViewClient(mWebviewViewClient);
		webView.setId(444);
		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
		
		RelativeLayout.LayoutParams rLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rLP.addRule(RelativeLayout.CENTER_IN_PARENT);

		int screenDpi = Ton.get().getScreenDPI();
		// Medium density maps to MEDIUM zoom, low to CLOSE, any other density to FAR.
		if (screenDpi == DisplayMetrics.DENSITY_MEDIUM)
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		else if (screenDpi == DisplayMetrics.DENSITY_LOW)
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		else
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

		JavaScriptInterface jsI = new JavaScriptInterface(this);

		// The page body is fetched before the WebView loads anything, and loadDataWithBaseURL
		// shows it without the WebView itself requesting url.
		String data = ApiHlp.callApiRawOnThread(0, url, Ton.get().getTokenUid(), null);
		// Added before the content is loaded so page script can call JSInterface from the first
		// load.
		webView.addJavascriptInterface(jsI, "JSInterface");
		// Using url as the base URL makes relative links and resources in the fetched HTML resolve
		// against it.
		webView.loadDataWithBaseURL(url, data, "text/html", "utf-8", null);
		
		RelativeLayout popup = new RelativeLayout(currentContext);
		popup.addView(webView, rLP);
		RelativeLayout.LayoutParams rLP1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		relLayout = new RelativeLayout(currentContext);
		relLayout.addView(popup, rLP1);
		relLayout.setBackgroundColor(Color.parseColor("#cc000000"));
		this.setContentView(relLayout);
		StAnim.fadeView(relLayout, 350, 0f, 1f, null);
	}

	/**
	 * mRefresh is set before dismiss because dismissal leads into onStop, which reads it.
	 */
	final void refreshAndDismiss() {
		mRefresh = true;
		dismiss();
	}

	@Override
	public void onBackPressed() {
		if(runOnBack!=null)
			runOnBack.run();
		this.dismiss();
	}

	@Override
	public void onStop() {
		if (mRefresh) {
			Activity currentContext = Ton.get().getCurrentActivity();
			if (currentContext instanceof MainActivityBase) {
				if (runOnExit != null)
					Ton.get().runOnNextSynchronization(runOnExit);
				currentContext.runOnUiThread(new WebviewPopupReloadRunnable(this, currentContext));
			} else
				if (runOnExit != null)
					runOnExit.run();
		} else
			if (runOnExit != null)
				runOnExit.run();
		super.onStop();
	}

	/**
	 * Sets a Runnable to be executed when pressing the hardware back button.
	 * 
	 * @param r
	 */
	public void setRunnableOnBack(Runnable r) {
		runOnBack = r;
	}

	/**
	 * Sets a Runnable to be executed after dismissing the popup.
	 * 
	 * @param r
	 */
	public void setRunnableOnExit(Runnable r) {
		runOnExit = r;
	}

	public void setRunnableOnSuccess(Runnable r) {
		runOnSuccess = r;
	}

	public static class JavaScriptInterface {
		final WebviewPopup popup;

		public JavaScriptInterface(WebviewPopup popup) {
			this.popup = popup;
		}

		/**
		 * Called by page script on the WebView's bridge thread, not the UI thread.
		 */
		@JavascriptInterface
		public void handleKD(String str) {
			try {
				JSONObject json = new JSONObject(str);
				// Only the status is logged, the response carries the login token
	            StLog.log("handleKD(() : Login response from server", json.optString("success"));
				if (json.optString("success").equals("true")) {
					if(popup.runOnSuccess != null)
						popup.runOnSuccess.run();
					if (json.optString("token")!=null && json.optString("uid")!=null) {
	                    Ton.get().loginUser(json.optString("token"),
	                            json.optString("uid"));
	                    // The refresh dismissal happens inside the login branch, after loginUser.
	                    popup.refreshAndDismiss();
	                }
				} else {
					// A missing message key makes optString return an empty string, so the toast
					// is empty.
					Ton.get().showToast(json.optString("message"), false);
				}
			} catch (JSONException e) {
				// Unparseable input is only logged; the popup stays open.
				StLog.log("WebviewPopup", e.getMessage());
			}
		}
	}
}
