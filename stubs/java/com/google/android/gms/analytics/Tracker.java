/*
 * Stand-in for Google Analytics v4's Tracker, for running and testing the app here; not the real
 * library. A sent hit is the tracker's own parameters merged with the hit's, kept in sentHits.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	/** The hits this tracker was sent, oldest first (for tests). */
	public final List<Map<String, String>> sentHits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private final GoogleAnalytics mAnalytics;
	private final Map<String, String> mParams = new HashMap<String, String>();

	Tracker(GoogleAnalytics analytics, String trackingId) {
		mAnalytics = analytics;
		mParams.put("&tid", trackingId);
	}

	/** Sets a parameter sent with every later hit; a null value removes it. */
	public synchronized void set(String key, String value) {
		if (value == null) {
			mParams.remove(key);
		} else {
			mParams.put(key, value);
		}
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		set("&ate", enabled ? "1" : "0");
	}

	public synchronized void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(mParams);
		if (params != null) {
			hit.putAll(params);
		}
		mAnalytics.getLogger().verbose((mAnalytics.mDryRun ? "Dry run, dropped hit: " : "Hit: ") + hit);
		if (!mAnalytics.mDryRun) {
			sentHits.add(hit);
		}
	}
}
