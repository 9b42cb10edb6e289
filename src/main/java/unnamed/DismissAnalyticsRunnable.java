/*
 * Sends one global analytics event through Ton.stAT() recording that the create-account prompt on
 * product unlock was dismissed; po is not kept.
 */
package unnamed;

import com.google.android.gms.analytics.HitBuilders;
import com.valnomex.wl.global.stpo.StPo;
import com.valnomex.wl.global.stpo.Ton;

public final class DismissAnalyticsRunnable implements Runnable {
    public DismissAnalyticsRunnable(StPo po) {
    }

    public final void run() {
        Ton.stAT().sendGlobal((new HitBuilders.EventBuilder("Action Performed", "Show create account on product unlock")).setLabel("Dismissed").build());
    }
}
