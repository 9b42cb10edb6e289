/*
 * Web view for SimpleWebViewPopup that ignores multi-touch. An event with two or more pointers
 * returns false, unhandled, while single-pointer events go to WebView as usual.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.valnomex.wl.global.SimpleWebViewPopup;

public final class PopupWebView extends WebView {

    public PopupWebView(SimpleWebViewPopup popup, Context context, AttributeSet attrs) {
        super(context, null);
    }

    public final boolean onTouchEvent(MotionEvent event) {
        return event.getPointerCount() > 1?false:super.onTouchEvent(event);
    }
}
