/*
 * Stand-in for the Google Play in-app billing helper (IabHelper), for running and testing the app
 * here; not the real library. Billing is a service these machines lack, so this helper answers
 * unpaid: setup succeeds, the purchase flow ends at once as cancelled by the user, and the
 * inventory is empty. Only a test's own call to setTestPurchase() makes the purchase flow report
 * a purchase, which is then owned until consumed. The asynchronous parts run the app's own
 * ConsumeTask and InventoryQueryTask on a worker thread and post their results to the main thread.
 */
package com.valnomex.inapp.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ConsumeTask;
import unnamed.InventoryQueryTask;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_MISSING_TOKEN = -1007;
	public static final int IABHELPER_INVALID_CONSUMPTION = -1010;

	public static final String ITEM_TYPE_INAPP = "inapp";
	public static final String ITEM_TYPE_SUBS = "subs";

	/** Extras of the purchase flow's result intent. */
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	/** Test hook: the purchase the purchase flow reports; null (unpaid) unless a test sets it. */
	private static Purchase sTestPurchase;
	/** Purchases made through the test hook and not consumed yet, by sku. */
	private static final Map<String, Purchase> sOwned = new LinkedHashMap<String, Purchase>();

	public boolean mDisposed = false;
	private boolean mSetupDone = false;
	private boolean mAsyncInProgress = false;
	private String mAsyncOperation = "";
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public IabHelper(Context context, String base64PublicKey) {
	}

	/**
	 * Test hook: from now on the purchase flow reports this purchase, for the requested sku and
	 * with the developer payload passed; null returns to unpaid. Either way nothing stays owned.
	 */
	public static synchronized void setTestPurchase(Purchase purchase) {
		sTestPurchase = purchase;
		sOwned.clear();
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		checkNotDisposed();
		if (mSetupDone) {
			throw new IllegalStateException("IabHelper is already set up.");
		}
		// Setup ends later on the main thread, as it does once the billing service is bound.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mDisposed) {
					return;
				}
				mSetupDone = true;
				if (listener != null) {
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
				}
			}
		});
	}

	public void dispose() {
		mSetupDone = false;
		mDisposed = true;
		mPurchaseListener = null;
	}

	/** The developer payload passed to the store is empty. */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		String developerPayload = "";
		checkNotDisposed();
		checkSetupDone("launchPurchaseFlow");
		Purchase testPurchase;
		synchronized (IabHelper.class) {
			if (sOwned.containsKey(sku)) {
				if (listener != null) {
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item already owned: " + sku), null);
				}
				return;
			}
			testPurchase = sTestPurchase;
		}
		flagStartAsync("launchPurchaseFlow");
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		// No store screen here: the flow's result comes back at once, cancelled unless a test set a purchase.
		Intent data = new Intent();
		int resultCode = Activity.RESULT_CANCELED;
		if (testPurchase != null) {
			resultCode = Activity.RESULT_OK;
			String purchaseData = testPurchase.getOriginalJson();
			if (!sku.equals(testPurchase.getSku()) || !developerPayload.equals(testPurchase.getDeveloperPayload())) {
				try {
					purchaseData = new JSONObject(purchaseData).put("productId", sku).put("developerPayload", developerPayload).toString();
				} catch (JSONException e) {
					purchaseData = null;
				}
			}
			data.putExtra(RESPONSE_INAPP_PURCHASE_DATA, purchaseData);
			data.putExtra(RESPONSE_INAPP_SIGNATURE, testPurchase.getSignature());
		}
		handleActivityResult(requestCode, resultCode, data);
	}

	/** Returns false when the result is not the purchase flow's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		flagEndAsync();
		if (resultCode != Activity.RESULT_OK || data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User cancelled."), null);
			return true;
		}
		String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		Purchase purchase;
		try {
			if (purchaseData == null) {
				throw new JSONException("No purchase data.");
			}
			purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, data.getStringExtra(RESPONSE_INAPP_SIGNATURE));
		} catch (JSONException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to read the purchase data."), null);
			return true;
		}
		synchronized (IabHelper.class) {
			sOwned.put(purchase.getSku(), purchase);
		}
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		return true;
	}

	/** The owned purchases; empty unless a test set a purchase and it was bought. */
	public Inventory queryInventory(boolean querySkuDetails, List moreSkus) throws IabException {
		checkNotDisposed();
		checkSetupDone("queryInventory");
		Inventory inventory = new Inventory();
		synchronized (IabHelper.class) {
			for (Purchase purchase : sOwned.values()) {
				inventory.addPurchase(purchase);
			}
		}
		return inventory;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		checkNotDisposed();
		checkSetupDone("queryInventory");
		flagStartAsync("refresh inventory");
		new Thread(new InventoryQueryTask(this, true, null, listener, mHandler)).start();
	}

	/** Consumes an owned purchase, so it may be bought again. */
	public void consume(Purchase purchase) throws IabException {
		checkNotDisposed();
		checkSetupDone("consume");
		if (!ITEM_TYPE_INAPP.equals(purchase.getItemType())) {
			throw new IabException(IABHELPER_INVALID_CONSUMPTION, "Items of type '" + purchase.getItemType() + "' can't be consumed.");
		}
		String token = purchase.getToken();
		if (token == null || token.length() == 0) {
			throw new IabException(IABHELPER_MISSING_TOKEN, "Can't consume " + purchase.getSku() + ". No token.");
		}
		synchronized (IabHelper.class) {
			Purchase owned = sOwned.get(purchase.getSku());
			if (owned == null || !token.equals(owned.getToken())) {
				throw new IabException(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Error consuming sku " + purchase.getSku() + ": not owned.");
			}
			sOwned.remove(purchase.getSku());
		}
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		List<Purchase> purchases = new ArrayList<Purchase>();
		purchases.add(purchase);
		consumeAsyncInternal(purchases, listener, null);
	}

	public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
		consumeAsyncInternal(purchases, null, listener);
	}

	private void consumeAsyncInternal(List<Purchase> purchases, OnConsumeFinishedListener singleListener, OnConsumeMultiFinishedListener multiListener) {
		checkNotDisposed();
		checkSetupDone("consume");
		flagStartAsync("consume");
		new Thread(new ConsumeTask(this, purchases, singleListener, mHandler, multiListener)).start();
	}

	private void checkNotDisposed() {
		if (mDisposed) {
			throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
		}
	}

	private void checkSetupDone(String operation) {
		if (!mSetupDone) {
			throw new IllegalStateException("IabHelper is not set up. Can't perform operation: " + operation);
		}
	}

	private synchronized void flagStartAsync(String operation) {
		if (mAsyncInProgress) {
			throw new IllegalStateException("Can't start async operation (" + operation + ") because another async operation ("
					+ mAsyncOperation + ") is in progress.");
		}
		mAsyncOperation = operation;
		mAsyncInProgress = true;
	}

	public synchronized void flagEndAsync() {
		mAsyncOperation = "";
		mAsyncInProgress = false;
	}
}
