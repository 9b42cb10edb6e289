/*
 * Turns a JSON array of subscription offers into a list of PojoSubscription objects. Each object
 * is tagged with the same magazine id. The list is sorted with PojoSubscriptionComparator before
 * it is returned.
 */
package com.valnomex.wl.view.maglib.subscription;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PojoSubscriptionComparator;

public class StPojoSubscription {
	
	private static PojoSubscription genPojoSubscription(int magazineId, JSONObject subscription) throws JSONException {
		
		PojoSubscription ps = new PojoSubscription();
		ps.setLatestMagazineId(magazineId + "");
		// All four keys must be present with usable types, or the JSON getters throw
		// JSONException. That aborts the whole list, not just this entry.
		ps.setAmount(subscription.getInt("amount"));
		ps.setAndroidPrice((float) subscription.getDouble("android_price"));
		ps.setAndroidProductId(subscription.getString("android_product_id"));
		ps.setProductId(subscription.getString("product_id"));
		return ps;
	}
	
	public static ArrayList<PojoSubscription> genPojoSubscriptionList(int magazineId, JSONArray subscription) throws JSONException {

		ArrayList<PojoSubscription> arr = new ArrayList<PojoSubscription>();
		// An empty array yields an empty list. Entries keep array order until the sort below
		// reorders them.
		for(int i = 0;i < subscription.length(); i++){
			JSONObject obj = subscription.getJSONObject(i);
			PojoSubscription ps = genPojoSubscription(magazineId, obj);
			arr.add(ps);
		}
		
		Collections.sort(arr, new PojoSubscriptionComparator());
		return arr;
	}
}
