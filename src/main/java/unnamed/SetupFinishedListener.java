package unnamed;

import com.valnomex.inapp.InAppActivity;
import com.valnomex.inapp.helpers.IabHelper;
import com.valnomex.inapp.helpers.IabResult;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.library.R;

/**
 * Setup callback of the billing helper: starts the purchase flow once billing is set up; a failed
 * setup shows an alert that closes the in-app screen.
 */
public final class SetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {
    private InAppActivity activity;
    public SetupFinishedListener(InAppActivity parentActivity)
    {
        activity = parentActivity;
    }
    public final void onIabSetupFinished(IabResult result)
    {
        StLog.log("InAppActivity", "IabHelper setup finished: " + result);
        // The activity was destroyed while the setup ran.
        if (activity.mHelper == null)
        {
            return;
        }
        if (result.isFailure())
        {
            StLog.warning("InAppActivity", "Problem setting up in-app billing: " + result.getMessage());
            activity.displayAlert(activity.getResources().getString(R.string.billing_alert_purchase_unexpected_error));
            return;
        }
        activity.startPurchaseFlow();
    }
}
