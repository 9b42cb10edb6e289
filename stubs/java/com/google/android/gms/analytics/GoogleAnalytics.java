/*
 * Stand-in for Google Analytics v4 (com.google.android.gms.analytics), for running and testing
 * the app here; not the real library. Nothing is sent anywhere: each Tracker keeps its hits.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {
	private static GoogleAnalytics sInstance;

	private final Logger mLogger = new Logger();
	private final List<Tracker> mTrackers = new ArrayList<Tracker>();
	private int mLocalDispatchPeriod;
	boolean mDryRun;

	private GoogleAnalytics() {
	}

	/** One shared instance per process. */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics();
		}
		return sInstance;
	}

	public Logger getLogger() {
		return mLogger;
	}

	/** Seconds between dispatches of the stored hits. */
	public void setLocalDispatchPeriod(int seconds) {
		mLocalDispatchPeriod = seconds;
	}

	/** With dry run on, trackers drop their hits instead of keeping them as sent. */
	public void setDryRun(boolean dryRun) {
		mDryRun = dryRun;
	}

	public synchronized Tracker newTracker(String trackingId) {
		Tracker tracker = new Tracker(this, trackingId);
		mTrackers.add(tracker);
		return tracker;
	}

	/** Every tracker made so far, oldest first (for tests). */
	public synchronized List<Tracker> getTrackers() {
		return new ArrayList<Tracker>(mTrackers);
	}

	/** Hits are kept as sent the moment they are sent, so a dispatch only reports them. */
	public synchronized void dispatchLocalHits() {
		int count = 0;
		for (Tracker tracker : mTrackers) {
			count += tracker.sentHits.size();
		}
		mLogger.verbose("dispatchLocalHits: " + count + " hits kept, dispatch period " + mLocalDispatchPeriod + " s");
	}
}
