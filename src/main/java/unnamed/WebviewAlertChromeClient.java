/*
 * Shows each JavaScript alert as a non-cancelable dialog titled Alert, with the page's message and
 * an OK button whose listener confirms the JsResult. Returning true tells the WebView the alert is
 * handled here, so the page waits until OK is tapped.
 */
package unnamed;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.valnomex.reader.xform.XformWebview;

/**
 * Handles all alerts called by JavaScript alert() methods.
 */
public final class WebviewAlertChromeClient extends WebChromeClient {
	
/* Data */
	
	private XformWebview webview;
	
/* Constructor */
	
	public WebviewAlertChromeClient(XformWebview parent) {
		super();
		webview = parent;
	}
	
/* Impl */

	@Override
	public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		new AlertDialog.Builder(webview.getContext())
		.setTitle("Alert")
		.setMessage(message)
		.setPositiveButton(android.R.string.ok,
				new JsAlertConfirmListener(this, result))
				.setCancelable(false)
				.create()
				.show();
		return true;
	}
}
