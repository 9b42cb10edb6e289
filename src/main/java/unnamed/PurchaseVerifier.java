/*
 * The purchase's signed JSON, signature and fetched nonce are checked in turn, and any empty or
 * missing one sets the exit flag and dismisses the screen with false without verifying. Only when
 * all three are present does the receipt go to Security.valnomexVerifyPurchase, where a non-null
 * result counts as success. The activity's saved magazine id picks the dismiss argument on success
 * and is stored with the purchase on failure.
 */
package unnamed;

import android.text.TextUtils;

import com.valnomex.inapp.InAppActivity;
import com.valnomex.inapp.helpers.IabHelper;
import com.valnomex.inapp.helpers.IabResult;
import com.valnomex.inapp.helpers.Purchase;
import com.valnomex.inapp.util.ValnomexPendingPurchase;
import com.valnomex.inapp.util.Security;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

/**
 * Consume callback that checks the receipt with valnomex and closes the in-app screen, or stores
 * the purchase and shows an alert when the check fails.
 */
public final class PurchaseVerifier implements IabHelper.OnConsumeFinishedListener {
    private InAppActivity activity;
    public PurchaseVerifier(InAppActivity parentActivity)
    {
        activity = parentActivity;
    }

    public final void onConsumeFinished(com.valnomex.inapp.helpers.Purchase purchase, IabResult result)
    {
        StLog.log("InAppActivity", "IabHelper consume finished.");
        StLog.log("InAppActivity", "OnConsumeFinishedListener: " + result);


        // A failed consume is only logged, and the receipt checks below still run for it.
        if(result.isFailure())
        {
            StLog.warning(result.getMessage());
        }

        // The nonce is fetched before the empty-data checks, so the fetch happens even when one of
        // those checks then returns early.
        long nonce = com.valnomex.inapp.util.Security.fetchNonce();

        if (TextUtils.isEmpty(purchase.getOriginalJson()))
        {
            StLog.error("InAppActivity","InAppActivity signedData is EMPTY, ignoring valnomexVerifyPurchase()");
            activity.mAllowUserExitActivity = true;
            Ton.stInApp().dismissInAppActivity(false);
            return;
        }
        if (TextUtils.isEmpty(purchase.getSignature()))
        {
            StLog.log("InAppActivity","InAppActivity signature is EMPTY, ignoring valnomexVerifyPurchase()");
            activity.mAllowUserExitActivity = true;
            Ton.stInApp().dismissInAppActivity(false);
            return;
        }
        // -1 means no nonce could be fetched
        if (nonce == -1)
        {
            StLog.log("InAppActivity","InAppActivity nonce is -1, ignoring valnomexVerifyPurchase()");
            activity.mAllowUserExitActivity = true;
            Ton.stInApp().dismissInAppActivity(false);
            return;
        }

        StLog.log("InAppActivity","Verifying receipt with valnomex.");
        StLog.assertLog("InAppActivity", purchase.toString());
        Object verificationResult = Security.valnomexVerifyPurchase(purchase.getOriginalJson(), purchase.getSignature());
        // Any non-null object counts as verified, and its contents are not inspected.
        if (verificationResult != null)
        {
            // A saved magazine id selects dismissInAppActivity(true), otherwise false; for example
            // a null id leads to false.
            if (activity.mSavedMagazineId != null)
            {
                Ton.stInApp().dismissInAppActivity(true);
                return;
            }
            Ton.stInApp().dismissInAppActivity(false);
            return;
        }
        // Verification failed: keep a completed purchase so it can be synced later
        if (purchase.getPurchaseState() == 0)
        {
            StLog.log("InAppActivity","InAppActivity FAILED TO SYNC, storing signedData, signature and nonce.");
            // The nonce and the possibly null magazine id are stored along with the JSON and
            // signature, while other purchase states skip storage but still reach the alert.
            ValnomexPendingPurchase.putPersistedPurchase(purchase.getOriginalJson(), purchase.getSignature(), nonce, activity.mSavedMagazineId);
        }
        // Unlike the early exits, this path does not dismiss the screen: it sets the exit flag and
        // shows the unexpected-error alert, reading the text through the current activity's
        // resources.
        activity.mAllowUserExitActivity = true;
        activity.displayAlert(Ton.get().getCurrentActivity().getResources().getString(R.string.billing_alert_purchase_unexpected_error));
    }
}
