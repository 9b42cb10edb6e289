/*
 * Recomputes the library web view size with the flag set to true, then calls notifyGroupAdapter on
 * the same library view.
 */
package unnamed;

import com.valnomex.wl.global.MainActivityBase;

public final class GroupAdapterRefreshRunnable implements Runnable {
    private MainActivityBase activity;

    public GroupAdapterRefreshRunnable(MainActivityBase activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.magLibView.reloadWebViewSize(true);
        this.activity.magLibView.notifyGroupAdapter();
    }
}
