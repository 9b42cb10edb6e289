/*
 * Keeps one pending store purchase in PapHashData under four fixed keys. A put writes the signed
 * data, signature, nonce and an optional magazine id, a get reads them back, and a remove deletes
 * all four keys. Only one purchase fits, since a later put overwrites the same keys.
 */
package com.valnomex.inapp.util;

import com.valnomex.datainterface.sdcard.PapHashData;

/**
 *
 * Persists a single piece of pending purchase data until it is removed again.
 *
 */
public class ValnomexPendingPurchase {

	public static String[] getPersistedPurchase(){
		String signedData = (String) PapHashData.loadObject("android_market_saved_signed_data");
		String signature = (String) PapHashData.loadObject("android_market_saved_signature");
		String nonceStr = (String) PapHashData.loadObject("android_market_saved_nonce");
		String magazineId = (String) PapHashData.loadObject("android_market_saved_magazineId");

		// Returns null unless the first three values are present. magazineId is not checked, so
		// the fourth slot may be null.
		if(signedData != null && signature != null && nonceStr != null){
			return new String[]{signedData, signature, nonceStr, magazineId};
		}else{
			return null;
		}
	}

	public static void putPersistedPurchase(String signedData, String signature, long nonce, String magazineId){
		PapHashData.saveObject(signedData, "android_market_saved_signed_data");
		PapHashData.saveObject(signature, "android_market_saved_signature");
		// The nonce is stored as its decimal string, so readers of slot 2 must parse it back to a
		// long.
		PapHashData.saveObject(String.valueOf(nonce), "android_market_saved_nonce");

		//this is optional
		if(magazineId != null){
			PapHashData.saveObject(magazineId, "android_market_saved_magazineId");
		}
	}

	public static void removePersistedPurchase(){
		PapHashData.deleteObject("android_market_saved_signed_data");
		PapHashData.deleteObject("android_market_saved_signature");
		PapHashData.deleteObject("android_market_saved_nonce");
		PapHashData.deleteObject("android_market_saved_magazineId");
	}
}
