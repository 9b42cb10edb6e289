package com.valnomex.inapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.valnomex.inapp.helpers.IabHelper;
import com.valnomex.inapp.helpers.IabHelper.OnConsumeFinishedListener;
import com.valnomex.inapp.helpers.IabHelper.OnIabPurchaseFinishedListener;
import com.valnomex.inapp.helpers.IabHelper.OnIabSetupFinishedListener;
import com.valnomex.inapp.helpers.IabHelper.QueryInventoryFinishedListener;
import com.valnomex.inapp.util.Security;
import com.valnomex.wl.global.MainActivityBase;
import com.valnomex.wl.global.MainActivityBase.AppState;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

import unnamed.CancelAndDismissInAppListener;
import unnamed.InventoryFinishedListener;
import unnamed.PurchaseFinishedListener;
import unnamed.PurchaseFlowRestarter;
import unnamed.PurchaseVerifier;
import unnamed.SetupFinishedListener;

public class InAppActivity extends Activity {
	private static final String TAG = "InAppActivity";
	// May the user leave this activity (back press / stop)?
	public boolean mAllowUserExitActivity = true;


	public IabHelper mHelper;

	// Has the helper been set up yet?
	private boolean mAlreadyInitialized = false;

	public String mAndroidProductId;
	public String mValnomexProductId;
	public String mProductName;
	public boolean mIsSubscription;


	public String mSavedMagazineId = null;
	
	// Callback for when setup is finished.
	private OnIabSetupFinishedListener mSetupFinished = new SetupFinishedListener(this);
	
	// Callback to execute after purchase attempt.
	private OnIabPurchaseFinishedListener mPurchaseFlowFinished = new PurchaseFinishedListener(this);
	

	// Queries the inventory so that an already owned item can be consumed.
	public QueryInventoryFinishedListener mConsumeAlreadyOwnedItem = new InventoryFinishedListener(this);
	
	// Restarts the purchase flow once the item has been consumed.
	public OnConsumeFinishedListener mRestartPurchaseFlow = new PurchaseFlowRestarter(this);
	
	// On consumption of the item, verify with Valnomex before unlocking the magazine.
	public OnConsumeFinishedListener mVerifyWithValnomex = new PurchaseVerifier(this);
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When we first load, store the InApp activity.
		Ton.get().setCurrentActivity(this);
		
		
		// Setup Blank Activity
		setContentView(R.layout.hidden_input_overlay);
		// Get our passed in values.
		mAndroidProductId = (String) getIntent().getExtras().get("android_product_id");
		mValnomexProductId = (String) getIntent().getExtras().get("product_id");
		mSavedMagazineId = (String) getIntent().getExtras().get("magazine_id");
		mProductName = (String) getIntent().getExtras().get("product_name");
		mIsSubscription = getIntent().getExtras().getBoolean("is_subscription",false);
		StLog.log(TAG, "InAppActivity | android product id: " + mAndroidProductId
				+ "valnomex product id: " + mValnomexProductId);

	}

	// Override BackPreess, if we CAN do a backpress.
	@Override
	public void onBackPressed() {
		if (mAllowUserExitActivity) {
			super.onBackPressed();
			Ton.stInApp().dismissInAppActivity(false);
		}
	}

	// Destroy IABUtil on activity destruction.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAllowUserExitActivity = true;
		StLog.log(TAG, "Destroying helper.");
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	// Pass the activity result on to IABUtil.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		StLog.log(TAG, "onActivityResult(" + requestCode + ", " + resultCode + ", " + data + ")");
		if (mHelper == null) {
			mAllowUserExitActivity = true;
			Ton.stInApp().dismissInAppActivity(false);
		} else if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			
			// Display alert if the helper did not handle the result.
			displayAlert(Ton.get().getCurrentActivity().getResources().getString(
					R.string.billing_alert_purchase_unexpected_error));
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			StLog.log(TAG, "onActivityResult handled by IABUtil.");
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);

	    setContentView(R.layout.hidden_input_overlay);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MainActivityBase.State = AppState.INVISIBLE;
		Ton.stAT().trackPauseMagazine();
	}

	@Override
	public void onResume() {	
		super.onResume();
		MainActivityBase.State = AppState.VISIBLE;
		StLog.log(TAG, "InAppActivity RESUMED");

		Ton.get().setCurrentActivity(this);
		// Register this activity as the current in-app activity.
		Ton.stInApp().setInAppActivity(this);
		Ton.stAT().trackResumeMagazine();

		
		
	}
	
	@Override
	public void onStart(){
		super.onStart();
		if (!mAlreadyInitialized) {
			mAlreadyInitialized = true;
			Ton.get().setCurrentActivity(this);	
			Ton.stInApp().setInAppActivity(this);
			mHelper = new IabHelper(this, "");	
			mAllowUserExitActivity = false;
			mHelper.startSetup(mSetupFinished);
		}

	}


	@Override
	protected void onStop() {
		super.onStop();
		if (mAllowUserExitActivity) {
			if (Ton.stInApp().getInAppActivity().equals(this)) {		
				Ton.stInApp().setInAppActivity(null);
			}
			finish();
		}
	}
	
	public final void displayAlert(String message) {
		mAllowUserExitActivity = true;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setNeutralButton(Ton.get().getCurrentActivity().getResources().getString(R.string.stpo_ok),
				new CancelAndDismissInAppListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	// Start the purchase flow for the product passed in with the intent
	public final void startPurchaseFlow()
	{		
		if (mHelper == null)
		{
			StLog.warning(TAG, "mHelper == null, exiting.");
			Ton.stInApp().dismissInAppActivity(false);
			return;
		}

	    Long nonce = Security.makeValnomexNonce(mValnomexProductId);
		
		if (nonce == null) {
			displayAlert(Ton.get().getCurrentActivity().getResources().getString(R.string.stpo_failed_internet));
		}
		else if (nonce != -2) {
			// Start Purchase Flow - mPurchaseFlowFinished is sent as the callback
		    mHelper.launchPurchaseFlow(Ton.get().getCurrentActivity(),
					mAndroidProductId, 10091, mPurchaseFlowFinished);
		}
		else {
			displayAlert(Ton.get().getCurrentActivity().getResources().getString(R.string.alert_already_subscribed));
		}

	}	
}
