package unnamed;

import com.valnomex.inapp.InAppActivity;
import com.valnomex.inapp.helpers.IabHelper;
import com.valnomex.inapp.helpers.IabResult;
import com.valnomex.inapp.helpers.Inventory;
import com.valnomex.inapp.helpers.Purchase;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.library.R;

/**
 * Inventory callback used when the store says the product is owned already: consumes that item,
 * after which PurchaseFlowRestarter starts the purchase flow again.
 */
public final class InventoryFinishedListener implements IabHelper.QueryInventoryFinishedListener {
    private InAppActivity activity;
    public InventoryFinishedListener(InAppActivity parentActivity)
    {
        activity = parentActivity;
    }
    public final void onQueryInventoryFinished(IabResult result, Inventory inventory)
    {
        StLog.log("InAppActivity", "Query inventory finished: " + result);
        // The activity was destroyed while the query ran.
        if (activity.mHelper == null)
        {
            return;
        }
        Purchase owned = (result.isFailure() || inventory == null) ? null : inventory.getPurchase(activity.mAndroidProductId);
        // Without the owned item there is nothing to consume, and a new purchase would fail again.
        if (owned == null)
        {
            StLog.warning("InAppActivity", "Owned item not found: " + result.getMessage());
            activity.displayAlert(activity.getResources().getString(R.string.billing_alert_purchase_unexpected_error));
            return;
        }
        activity.mHelper.consumeAsync(owned, activity.mRestartPurchaseFlow);
    }
}
