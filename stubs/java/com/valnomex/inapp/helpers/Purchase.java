/*
 * Stand-in for the Google Play in-app billing helper's Purchase, for running and testing the app
 * here; not the real library. A purchase read from the store's purchase JSON and its signature.
 */
package com.valnomex.inapp.helpers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one purchase read from the store's purchase JSON and its signature; unlike the helper
 * library's Purchase, it has no getters for orderId, packageName or purchaseTime, which only
 * toString shows.
 */
public class Purchase {
	private final String mItemType;
	private final String mOrderId;
	private final String mPackageName;
	private final String mSku;
	private final long mPurchaseTime;
	private final int mPurchaseState;
	private final String mDeveloperPayload;
	private final String mToken;
	private final String mOriginalJson;
	private final String mSignature;

	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
		JSONObject json = new JSONObject(jsonPurchaseInfo);
		mItemType = itemType;
		mOrderId = json.optString("orderId");
		mPackageName = json.optString("packageName");
		mSku = json.optString("productId");
		mPurchaseTime = json.optLong("purchaseTime");
		mPurchaseState = json.optInt("purchaseState");
		mDeveloperPayload = json.optString("developerPayload");
		mToken = json.optString("token", json.optString("purchaseToken"));
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
	}

	public String getItemType() {
		return mItemType;
	}

	public String getSku() {
		return mSku;
	}

	/** 0 purchased, 1 cancelled, 2 refunded. */
	public int getPurchaseState() {
		return mPurchaseState;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getToken() {
		return mToken;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}

	@Override
	public String toString() {
		return "Purchase(" + mItemType + " " + mSku + ", order " + mOrderId + ", package " + mPackageName
				+ ", time " + mPurchaseTime + "): " + mOriginalJson;
	}
}
