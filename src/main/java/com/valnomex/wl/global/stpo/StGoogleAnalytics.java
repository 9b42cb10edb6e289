package com.valnomex.wl.global.stpo;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.valnomex.wl.global.StLog;

import java.util.HashMap;

public class StGoogleAnalytics {
	public enum TrackerName {
	    APP_TRACKER,        // Tracker for magazine / app
	    GLOBAL_TRACKER,     // Tracker for all magazines / apps
	    DEBUG_TRACKER       // Tracker for debug version
	}

	public static boolean FORCE_DEBUG = false;

	private static final String TAG = "GoogleAnalyticsTracker";
	private GoogleAnalytics mGoogleAnalytics;
	private boolean mInitialized = false;
	private String mAppPropertyId = null;
	private String mGlobalPropertyId = null;
	private final String mDebugPropertyId = "UA-00000000-0";
	private HashMap mTrackers;

	public StGoogleAnalytics() {
		mTrackers = new HashMap();
	}
	
	/**
	 * Fetch the id property for App
	 * @return True to indicate success. False to indicate failure. NOTE: Hard fail on if not initialized.
	 */
	private boolean fetchAppPropertyId() {
		// Returns false when not initialized or when the settings give no id; in the latter case
		// the field is left null.
		if( mInitialized) {
			mAppPropertyId = Ton.stSettingsManager().getGoogleAnalyticTrackingId();
			if( mAppPropertyId != null) {
				StLog.log( TAG, "App Tracking Id: " + mAppPropertyId);
				return true;
			} else  {
				StLog.error( TAG, "AppPropertyId is null.");
			}
		}
		return false;
	}

	/**
	 * Fetch the id property for Global
	 * @return True to indicate success. False to indicate failure. NOTE: Hard fail on if not initialized.
	 */
	private boolean fetchGlobalPropertyId() {
		if( mInitialized) {
			mGlobalPropertyId = Ton.stSettingsManager().getGlobalGoogleAnalyticTrackingId();
			if( mGlobalPropertyId != null) {
				StLog.log(TAG, "Global Tracking Id: " + mGlobalPropertyId);
				return true;
			} else {
				StLog.error( TAG, "GlobalPropertyId is null.");
			}
		}
		return false;
	}

	public synchronized GoogleAnalytics getGoogleAnalytics() {
		if( mInitialized) {
			return mGoogleAnalytics;
		}
		return null;
	}

	/**
	 * Null until initialize() succeeds. One tracker is cached per name, and the user id is set
	 * again on every call. With FORCE_DEBUG every name maps to the debug tracker.
	 */
	public synchronized Tracker getTracker( TrackerName trackerId) {
		if( mInitialized) {
			// DEBUG TRACKER
			if( FORCE_DEBUG) {
				if( !mTrackers.containsKey( TrackerName.DEBUG_TRACKER)) {
					mTrackers.put( TrackerName.DEBUG_TRACKER, mGoogleAnalytics.newTracker( mDebugPropertyId));
				}
				Tracker t = (Tracker) mTrackers.get( TrackerName.DEBUG_TRACKER);
				t.set("&uid", Ton.get().getTokenUid() == null ? null : Ton.get().getTokenUid().getUid());
				return t;
			} else {
				if( !mTrackers.containsKey( trackerId)) {
					Tracker t = null;
					switch( trackerId) {
						case APP_TRACKER: {
							// The id is fetched only when missing or empty; if fetching also
							// fails, null is returned and nothing is cached, so the next call
							// tries again.
							if( !( mAppPropertyId != null && !mAppPropertyId.equals( ""))
							&& !fetchAppPropertyId()) {
								return null;
							}
							t = mGoogleAnalytics.newTracker( mAppPropertyId);
						}
						break;

						case GLOBAL_TRACKER: {
							if( !(  mGlobalPropertyId != null && !mGlobalPropertyId.equals( ""))
							&& !fetchGlobalPropertyId()) {
								return null;
							}
							t = mGoogleAnalytics.newTracker( mGlobalPropertyId);
						}
						break;

						case DEBUG_TRACKER: {
							t = mGoogleAnalytics.newTracker( mDebugPropertyId);
						}
						break;

						default: {
							StLog.error( TAG, "Trying to get tracker with unknown trackerId: " + trackerId);
							return null;
						}
					}
					mTrackers.put( trackerId, t);
				}
				Tracker _t = (Tracker)mTrackers.get( trackerId);
				_t.enableAdvertisingIdCollection(true);
				// With no login there is no user id, and the null value clears the one set before.
				_t.set("&uid", Ton.get().getTokenUid() == null ? null : Ton.get().getTokenUid().getUid());
				return _t;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * A null context, or no instance, leaves the object uninitialized, and getTracker() then
	 * returns null.
	 */
	public void initialize(Context context) {
		if(  context != null) {
			mGoogleAnalytics = GoogleAnalytics.getInstance( context);
			if(  mGoogleAnalytics != null) {
				mGoogleAnalytics.getLogger().setLogLevel( Logger.LogLevel.VERBOSE);
				// Local hits are dispatched every 20 seconds.
				mGoogleAnalytics.setLocalDispatchPeriod( 20);

				// Default to false
				FORCE_DEBUG = false;
				// Every initialize() turns FORCE_DEBUG back off, and with dry run off, hits are
				// really sent.
				mGoogleAnalytics.setDryRun( false);
				// Set before fetching the ids, since both fetch methods return false unless
				// initialized.
				mInitialized = true;

				// Fetch analytic tracking id's
				fetchAppPropertyId();
				fetchGlobalPropertyId();
			} 
		}
	}

	public boolean isInitialized() {
		return mInitialized;
	}
}
