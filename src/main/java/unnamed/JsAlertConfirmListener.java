/*
 * Confirms the JsResult it was built with when the alert's button is clicked, which releases the
 * page's pending JavaScript alert() call.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertConfirmListener implements DialogInterface.OnClickListener {
	
/* Data */
	
	private final JsResult result;
	
/* Constructor */
	
	JsAlertConfirmListener(WebviewAlertChromeClient parent, JsResult newResult) {
		result = newResult;
	}
	
/* Impl */

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
