/*
 * Drives the popup's web view after each page load. It registers a JavaScript bridge under the
 * name JSInterface, injects the popup's poll function, then calls pollKD in the page. SSL errors
 * are logged and the load is cancelled.
 */
package unnamed;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valnomex.wl.global.SimpleWebViewPopup;
import com.valnomex.wl.global.StLog;

public final class PopupWebViewClient extends WebViewClient {
    private SimpleWebViewPopup popup;

    public PopupWebViewClient(SimpleWebViewPopup popup) {
        this.popup = popup;
    }

    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        StLog.assertLog("onPageFinished() called.");
        // A new bridge object is made for each finished page and registered on the popup's own web
        // view, not on the view argument.
        SimpleWebViewPopup.JavaScriptInterface jsInterface = new SimpleWebViewPopup.JavaScriptInterface(this.popup);
        this.popup.webView.addJavascriptInterface(jsInterface, "JSInterface");
        // Order matters: pollFunction is loaded before the javascript:pollKD() call on the next
        // line.
        this.popup.webView.loadUrl(this.popup.pollFunction);
        this.popup.webView.loadUrl("javascript:pollKD()");
    }

    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        StLog.error("SimpleWebView", "onReceivedSslError...");
        StLog.error("SimpleWebView", "Error: " + error);
        // Refuse pages whose certificate cannot be verified
        handler.cancel();
        error.getCertificate();
    }
}
