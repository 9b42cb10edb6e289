/*
 * Stand-in for the old Mixpanel Android library's MPMetrics, for running and testing the app
 * here; not the real library. Mixpanel's service can't be reached here: events are kept in
 * memory and flush() clears them.
 */
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MPMetrics {
	public static final String track_endpoint = "http://api.mixpanel.com/track/";

	public final String mToken;
	public final String mDeviceId;
	public final String mCarrier;
	public final String mModel;
	public final String mVersion;
	public final JSONObject mSuperProperties = new JSONObject();
	public boolean mTestMode = false;
	public final EventStore mDbAdapter = new EventStore();
	public final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

	public MPMetrics(Context context, String token) {
		mToken = token;
		mDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		mCarrier = null;
		mModel = Build.MODEL;
		mVersion = Build.VERSION.RELEASE;
	}

	/** Drops every stored event, as if it had been sent. */
	public void flush() {
		String[] data = mDbAdapter.generateDataString();
		if (data != null) {
			mDbAdapter.cleanupEvents(data[0]);
		}
	}

	/** The stored events, in memory. Each event gets the next id. */
	public static class EventStore {
		private final List<Long> mIds = new ArrayList<Long>();
		private final List<JSONObject> mEvents = new ArrayList<JSONObject>();
		private long mNextId = 1;

		/** Stores the event and returns how many are stored. */
		public synchronized int addEvent(JSONObject event) {
			mIds.add(mNextId++);
			mEvents.add(event);
			return mEvents.size();
		}

		/** [0] the id of the last stored event, [1] all stored events as a JSON array; null when none are stored. */
		public synchronized String[] generateDataString() {
			if (mEvents.isEmpty()) {
				return null;
			}
			JSONArray array = new JSONArray();
			for (JSONObject event : mEvents) {
				array.put(event);
			}
			return new String[] { Long.toString(mIds.get(mIds.size() - 1)), array.toString() };
		}

		/** Deletes the stored events up to and including the given id. */
		public synchronized void cleanupEvents(String lastId) {
			long last = Long.parseLong(lastId);
			while (!mIds.isEmpty() && mIds.get(0) <= last) {
				mIds.remove(0);
				mEvents.remove(0);
			}
		}
	}
}
