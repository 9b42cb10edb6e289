/*
 * Web view for WebviewPopup that ignores multi-touch. Any event with two or more pointers returns
 * false, unhandled, while single-pointer events reach WebView normally.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.valnomex.wl.global.WebviewPopup;

public final class WebviewPopupView extends WebView {

    public WebviewPopupView(WebviewPopup popup, Context context, AttributeSet attrs) {
        super(context, null);
    }

    public final boolean onTouchEvent(MotionEvent event) {
        return event.getPointerCount() > 1?false:super.onTouchEvent(event);
    }
}
