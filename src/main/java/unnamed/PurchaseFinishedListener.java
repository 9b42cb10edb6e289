package unnamed;

import com.valnomex.inapp.InAppActivity;
import com.valnomex.inapp.helpers.IabHelper;
import com.valnomex.inapp.helpers.IabResult;
import com.valnomex.inapp.helpers.Purchase;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

/**
 * Purchase flow callback: a bought item is consumed and then verified with valnomex; an item the
 * store says is owned already is looked up to be consumed; a cancel closes the in-app screen.
 */
public final class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
    private InAppActivity activity;
    public PurchaseFinishedListener(InAppActivity parentActivity)
    {
        activity = parentActivity;
    }
    public final void onIabPurchaseFinished(IabResult result, Purchase purchase)
    {
        StLog.log("InAppActivity", "Purchase finished: " + result + ", purchase: " + purchase);
        // The activity was destroyed while the flow ran.
        if (activity.mHelper == null)
        {
            return;
        }
        if (result.isFailure())
        {
            if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED)
            {
                activity.mHelper.queryInventoryAsync(activity.mConsumeAlreadyOwnedItem);
            }
            else if (result.getResponse() == IabHelper.IABHELPER_USER_CANCELLED)
            {
                activity.mAllowUserExitActivity = true;
                Ton.stInApp().dismissInAppActivity(false);
            }
            else
            {
                activity.displayAlert(activity.getResources().getString(R.string.billing_alert_purchase_unexpected_error));
            }
            return;
        }
        // Nothing is unlocked here: PurchaseVerifier asks valnomex once the item is consumed.
        activity.mHelper.consumeAsync(purchase, activity.mVerifyWithValnomex);
    }
}
