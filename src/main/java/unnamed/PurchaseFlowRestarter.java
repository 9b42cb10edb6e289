/*
 * Consume callback bound to one in-app activity at construction. On success it calls that
 * activity's startPurchaseFlow to restart the purchase flow. On failure it logs the message, sets
 * the activity's exit flag and dismisses the in-app screen with false.
 */
package unnamed;

import com.valnomex.inapp.InAppActivity;
import com.valnomex.inapp.helpers.IabHelper;
import com.valnomex.inapp.helpers.IabResult;
import com.valnomex.inapp.helpers.Purchase;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;

public final class PurchaseFlowRestarter implements IabHelper.OnConsumeFinishedListener {
    private InAppActivity activity;
    public PurchaseFlowRestarter(InAppActivity parentActivity)
    {
        activity = parentActivity;
    }
    public final void onConsumeFinished(Purchase purchase, IabResult result)
    {
        StLog.log("InAppActivity", "IabHelper consume finished.");
        StLog.log("InAppActivity", "OnConsumeFinishedListener result: " + result);
        // The return on failure keeps a consume that did not succeed from ever restarting the
        // purchase flow.
        if (result.isFailure())
        {
            StLog.log("InAppActivity", "Failed to consume item.");
            StLog.warning("InAppActivity",result.getMessage());
            activity.mAllowUserExitActivity = true;
            Ton.stInApp().dismissInAppActivity(false);
            return;
        }
        StLog.log("InAppActivity", "Restarting the purchaseFlow.");
        activity.startPurchaseFlow();
    }
}
