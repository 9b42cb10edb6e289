/*
 * Refreshes a MainActivityBase's library and account views. It first makes the activity current in
 * Ton, and rebuilds the library view only while the static reloadList flag is set. It then always
 * refreshes the group adapter and the account list.
 */
package unnamed;

import com.valnomex.wl.global.MainActivityBase;
import com.valnomex.wl.global.stpo.Ton;

public final class ActivityRefreshRunnable implements Runnable {
    private MainActivityBase activity;

    public ActivityRefreshRunnable(MainActivityBase activity) {
        this.activity = activity;
    }

    public final void run() {
        Ton.get().setCurrentActivity(this.activity);
        if(MainActivityBase.reloadList) {
            this.activity.magLibView.reloadWebViewSize(false);
            this.activity.magLibView.switchViewMode(false, null, null);
            // Clearing the shared static flag limits the rebuild to the first run after a request.
            MainActivityBase.reloadList = false;
        }

        this.activity.magLibView.notifyGroupAdapter();
        this.activity.accountView.reloadList(Ton.get().getCurrentActivity());
    }
}
