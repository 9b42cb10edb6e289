/*
 * Shows a full-screen translucent dialog whose WebView loads the given URL and exposes a
 * JavaScriptInterface named JSInterface, through which page script reports a login result as JSON
 * text. A successful result runs runOnSuccess, passes the token and uid to Ton.loginUser, then
 * calls refreshAndDismiss. That call sets mRefresh before dismissing, so onStop reloads a current
 * MainActivityBase and defers runOnExit to Ton's next synchronization. A back press or a direct
 * dismiss leaves mRefresh false, and onStop runs runOnExit at once; dismiss here always clears
 * cookies first.
 */
package com.valnomex.wl.global;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.valnomex.wl.global.stpo.Ton;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ForceReloadRunnable;
import unnamed.PopupWebView;
import unnamed.PopupWebViewClient;

public class SimpleWebViewPopup extends Dialog {
    // Webviews
    private RelativeLayout relLayout;
    public WebView webView;
    private String url;

    /**
     * Script that calls KD.getResult every 500 ms until it returns a value, passes that value as
     * JSON text to JSInterface.handleKD, and keeps polling while the result's success field is
     * falsy; the name JSInterface must match the one registered on the WebView.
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
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public SimpleWebViewPopup(Activity context, String url) {
        // The translucent, title-less theme lets the #cc000000 backdrop set later show the
        // activity behind it dimmed rather than covered.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.url = url;
        this.runOnExit = null;
        this.runOnSuccess = null;

        // Runs after url is assigned, because initStartupViews starts loading url straight away.
        initStartupViews(context);
    }

    /**
     * Creates the entire popup layout programmatically
     */
    private void initStartupViews(Context currentContext) {
        PopupWebViewClient mWebviewViewClient = new PopupWebViewClient(
                this);
        webView = new PopupWebView(this, currentContext, null);
        webView.setWebViewClient(mWebviewViewClient);
        webView.setId(444);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        RelativeLayout.LayoutParams rLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rLP.addRule(RelativeLayout.CENTER_IN_PARENT);

        int screenDpi = Ton.get().getScreenDPI();
        // Medium density maps to MEDIUM zoom, low density to CLOSE, and every other density, high
        // included, to FAR.
        if (screenDpi == DisplayMetrics.DENSITY_MEDIUM)
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        else if (screenDpi == DisplayMetrics.DENSITY_LOW)
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        else
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

        JavaScriptInterface jsI = new JavaScriptInterface(this);
        // Registered before loadUrl so the interface is present from the first page load.
        webView.addJavascriptInterface(jsI, "JSInterface");

        webView.loadUrl(url);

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
     * The flag must be set before dismiss, because onStop, reached through dismissal, reads it to
     * choose the reload path.
     */
    final void refreshAndDismiss() {
        mRefresh = true;
        dismiss();
    }

    @Override
    public void dismiss() {
        // Clears every cookie in the app's WebView cookie store, not only this page's, on each
        // dismissal, including the one after a successful login.
        CookieManager.getInstance().removeAllCookie();
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        if (runOnBack != null)
            runOnBack.run();
        dismiss();
    }

    @Override
    public void onStop() {
        // With the refresh flag set and a MainActivityBase in front, runOnExit is queued for Ton's
        // next synchronization and a reload runnable is posted to that activity's UI thread; in
        // every other case runOnExit runs immediately.
        if (mRefresh) {
            Activity currentContext = Ton.get().getCurrentActivity();
            if (currentContext instanceof MainActivityBase) {
                if (runOnExit != null) {
                    Ton.get().runOnNextSynchronization(runOnExit);
                }
                currentContext.runOnUiThread(new ForceReloadRunnable(this, currentContext));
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
        final SimpleWebViewPopup popup;

        public JavaScriptInterface(SimpleWebViewPopup popup) {
            this.popup = popup;
        }

        /**
         * Runs on the WebView's JavaScript bridge thread rather than the UI thread, so
         * runOnSuccess and the login call also run there.
         */
        @JavascriptInterface
        public void handleKD(String str) {
            try {
                JSONObject json = new JSONObject(str);
                // Only the status is logged, the response carries the login token
                StLog.log("handleKD(() : Login response from server", json.optString("success"));
                // success is compared as text: optString turns a JSON true into "true", while a
                // missing key gives an empty string and leads to the toast branch.
                if (json.optString("success").equals("true")) {
                    if (popup.runOnSuccess != null)
                        popup.runOnSuccess.run();
                    if (json.optString("token")!=null && json.optString("uid")!=null)
                        Ton.get().loginUser(json.optString("token"),
                                json.optString("uid"));

                    // Any successful result ends here, after the login call, with the refresh
                    // path.
                    popup.refreshAndDismiss();
                } else
                    Ton.get().showToast(json.optString("message"), false);
            } catch (JSONException e) {
                // Malformed JSON is only logged, leaving the popup open.
                StLog.log("WebviewPopup", e.getMessage());
            }
        }
    }
}
