package com.valnomex.inapp;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.analytics.HitBuilders;
import com.valnomex.datainterface.api.json.JsonMagazine;
import com.valnomex.datainterface.sdcard.PapHashData;
import com.valnomex.inapp.util.FreeMagPopup;
import com.valnomex.inapp.util.ValnomexPendingPurchase;
import com.valnomex.inapp.util.ValnomexPendingPurchasePopup;
import com.valnomex.wl.global.MainActivityBase;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.StPo.LoggedInType;
import com.valnomex.wl.global.stpo.Ton;

import java.util.ArrayList;

import unnamed.SuccessActionRunnable;

public class MarketStPo {
	private final static String TAG = "MarketStPo";

	// Source activity
	private InAppActivity mBillingActivity;
	
	public boolean isSubscription = false;
	
	public String savedMagazineId;
	public String savedProductName;
	

	public InAppActivity getInAppActivity() {
		return mBillingActivity;
	}

	public void setInAppActivity(InAppActivity mBillingActivity) {
		this.mBillingActivity = mBillingActivity;
	}

	
	public void dismissInAppActivity(boolean success) {

		if (mBillingActivity != null) {
			mBillingActivity.finish();
		}

		if (success) {
						
			
			if (Ton.get().getLoggedInType() == LoggedInType.Guest) {
				Ton.stAT()
				.sendGlobal(new HitBuilders.EventBuilder("Action Performed", "Purchase Made")
						.setLabel("Guest")
						.build());
			}
			else if (Ton.get().getLoggedInType() == LoggedInType.User) {
				Ton.stAT()
				.sendGlobal(new HitBuilders.EventBuilder("Action Performed", "Purchase Made")
						.setLabel("User")
						.build());
			}
			if (!isSubscription) {
				Ton.stAT()
			    .sendDebug(new HitBuilders.EventBuilder("Unlocked Magazine", "Paid")
			           .setLabel(savedProductName)
			           .build());
			}
			executeSuccessAction();
		}
	}
	
	public final void executeSuccessAction() {		
		// Delete the category cache
		PapHashData.deleteObject("cat_find_all");
		
		// Once we return, reload the library list
		MainActivityBase.reloadList = true;
	
		// Successful purchase logic.
		if (savedMagazineId  != null)
		{
			Ton.get().launchReaderIntent(true, savedMagazineId);			
		}
		else if (Ton.get().getCurrentActivity() instanceof MainActivityBase)
		{
			// reload the library
			((MainActivityBase)Ton.get().getCurrentActivity()).forceReload();
			
		}
	}
	
	/**
	 * Entry point for initiating an InApp Purchase.
	 * Will start initialization, followed by InApp Purchase. 
	 * @param activity - activity of the click
	 * @param androidProductId - required for recording the purchase correctly with Google
	 * @param valnomexProductId - required for verifying the unlock with Valnomex
	 * @param magazineId
	 */
	public void showInAppActivity(final Activity activity, String androidProductId, String valnomexProductId, final String magazineId, String productName) {
		StLog.log(TAG, "MarketStPo androidProductId: " + androidProductId + " | valnomexProductId: " + valnomexProductId + " | readerMagazineId: " + magazineId);
		
		savedMagazineId = magazineId;
		savedProductName = productName;
		
		// If we have a successful purchase, trigger success logic.
		final SuccessActionRunnable successAction = new SuccessActionRunnable(this);
		isSubscription = false;
		boolean owned = false;
		
		// Check for a Subscription. If it is a subscription (no readerMagazineId) then all of the logic is different.
		if (magazineId == null) {
			isSubscription = true;
		}
		
		ArrayList<JsonMagazine> magazineList = (ArrayList<JsonMagazine>) Ton.get().magazineList;
		
		if (magazineList != null && !isSubscription) {
			for (JsonMagazine mag : magazineList) {

				if (mag.jId().equals(magazineId)) {

					if (mag.jOwnsMagazine()) {
						owned = true;
					}
				}
			}
		}
		if (!owned)
		{	
			// Display the pending purchase popup if there is a pending InAppPurchase.
			String[] pendingObject = ValnomexPendingPurchase.getPersistedPurchase();
			if (pendingObject != null)
			{	
				// Update the magazine or subscription id.
				this.savedMagazineId = pendingObject[3];
				
				new ValnomexPendingPurchasePopup(
						activity, 
						pendingObject[0], 
						pendingObject[1], 
						Long.valueOf(pendingObject[2]), 
						successAction);			
			}
			else if (androidProductId.equals("0")) {
				new FreeMagPopup(activity, valnomexProductId, productName, successAction);
			}
			else {
				// Get the parms in place for launchin the billing activity
		        Intent intent = new Intent();
		        intent.setClass(activity, InAppActivity.class);
		        intent.putExtra("android_product_id", androidProductId);
		        intent.putExtra("product_id", valnomexProductId);
		        intent.putExtra("magazine_id", savedMagazineId);
		        intent.putExtra("product_name", productName);
		        intent.putExtra("is_subscription", isSubscription);
		        activity.startActivity(intent);
			}
		}
		else
		{
			executeSuccessAction();
		}
	}	
}
