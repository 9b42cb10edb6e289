/*
 * Makes the given activity force a reload. The activity must be a MainActivityBase, or the cast
 * throws ClassCastException. The popup is not kept.
 */
package unnamed;

import android.app.Activity;

import com.valnomex.wl.global.MainActivityBase;
import com.valnomex.wl.global.SimpleWebViewPopup;

public final class ForceReloadRunnable implements Runnable {
    private final Activity activity;

    public ForceReloadRunnable(SimpleWebViewPopup popup, Activity activity) {
        this.activity = activity;
    }

    public final void run() {
        ((MainActivityBase)this.activity).forceReload();
    }
}
