/*
 * Success callback for a full web popup from a user button: asks the settings manager to refetch.
 */
package unnamed;

import com.valnomex.wl.global.stpo.Ton;

final class ReFetchSettingsAfterWebRunnable implements Runnable{
    ReFetchSettingsAfterWebRunnable(AccountItemClickListener clickListener){
    }
    @Override
    public final void run() {
        Ton.stSettingsManager().reFetch();
    }
}
