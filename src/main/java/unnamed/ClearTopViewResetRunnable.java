/*
 * Empties the activity's top view holder and sets switchingView to false, without loading any
 * library data.
 */
package unnamed;

import com.valnomex.wl.global.MainActivityBase;

public final class ClearTopViewResetRunnable implements Runnable {
    private MainActivityBase activity;

    public ClearTopViewResetRunnable(MainActivityBase activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.viewHolderTop.removeAllViews();
        this.activity.switchingView = false;
    }
}
