/*
 * Empties the activity's top view holder, has the library view load its heavy data, then sets
 * switchingView back to false.
 */
package unnamed;

import com.valnomex.wl.global.MainActivityBase;

public final class ClearTopViewLoadRunnable implements Runnable {
    private MainActivityBase activity;

    public ClearTopViewLoadRunnable(MainActivityBase activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.viewHolderTop.removeAllViews();
        this.activity.magLibView.loadHeavyData();
        this.activity.switchingView = false;
    }
}
