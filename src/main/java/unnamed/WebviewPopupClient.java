package unnamed;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valnomex.wl.global.WebviewPopup;

/**
 * Starts polling once a page finishes loading. This client registers no JavaScript interface
 * itself.
 */
public final class WebviewPopupClient extends WebViewClient {
    private WebviewPopup popup;

    public WebviewPopupClient(WebviewPopup popup) {
        this.popup = popup;
    }

    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // pollKD is defined in the loaded page before it is called.
        this.popup.webView.loadUrl(this.popup.pollFunction);
        this.popup.webView.loadUrl("javascript:pollKD()");
    }

    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Refuse pages whose certificate cannot be verified
        handler.cancel();
        error.getCertificate();
    }
}
