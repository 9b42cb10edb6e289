/*
 * Removes every view from the activity's top holder, then resets the switchingView flag to false.
 */
package unnamed;

import com.valnomex.wl.global.MainActivityBase;

public final class ClearTopViewRunnable implements Runnable {
    private MainActivityBase activity;

    public ClearTopViewRunnable(MainActivityBase activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.viewHolderTop.removeAllViews();
        this.activity.switchingView = false;
    }
}
