/*
 * When run, sends an analytics event with category "Action Performed", action "Show create account
 * on product unlock" and label "Logged In".
 */
package unnamed;

import com.google.android.gms.analytics.HitBuilders;
import com.valnomex.wl.global.stpo.StPo;
import com.valnomex.wl.global.stpo.Ton;

public final class ShowCreateAccountTracker implements Runnable{

    public ShowCreateAccountTracker(StPo stPo){
    }

    @Override
    public final void run() {
        Ton.stAT().sendGlobal(new HitBuilders.EventBuilder("Action Performed", "Show create account on product unlock")
                .setLabel("Logged In").build());
    }
}
