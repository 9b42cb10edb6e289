/*
 * Success callback for a simple web popup from a user button: asks the settings manager to
 * refetch.
 */
package unnamed;

import com.valnomex.wl.global.stpo.Ton;

final class ReFetchSettingsAfterSimpleWebRunnable implements Runnable{
    ReFetchSettingsAfterSimpleWebRunnable(AccountItemClickListener clickListener){
    }
    @Override
    public final void run() {
        Ton.stSettingsManager().reFetch();
    }
}
