/*
 * Stand-in for the Google Play in-app billing helper's Inventory, for running and testing the app
 * here; not the real library. The purchases owned, by sku.
 */
package com.valnomex.inapp.helpers;

import java.util.LinkedHashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> mPurchases = new LinkedHashMap<String, Purchase>();

	void addPurchase(Purchase purchase) {
		mPurchases.put(purchase.getSku(), purchase);
	}

	/** The owned purchase of the sku, or null. */
	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}

	public boolean hasPurchase(String sku) {
		return mPurchases.containsKey(sku);
	}
}
