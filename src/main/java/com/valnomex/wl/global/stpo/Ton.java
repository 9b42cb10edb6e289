package com.valnomex.wl.global.stpo;

import com.valnomex.inapp.MarketStPo;

/**
 * Ton provides access to the services/manager classes of StPo
 */
public class Ton {
	// This the StPo instance
	private static StPo singleTon = null;
	private static StWl stWhiteLabelData = null;
	private static MarketStPo stInAppData = null;
	private static StSettingsManager stSettingsManager = null;
	private static StGoogleAnalytics stGoogleAnalytics = null;
	/**
	 * Not cleared by dumpStaticData, so the same tracker survives a reset.
	 */
	private static StAnalyticsTracker stAnalyticsTracker;

	/**
	 * This method clears the stored instances, except the analytics tracker
	 */
	public synchronized static void dumpStaticData() {
		// The next accessor call creates a fresh instance. References that callers already hold
		// keep pointing at the old objects.
		singleTon = null;
		stWhiteLabelData = null;
		stInAppData = null;
		stSettingsManager = null;
		stGoogleAnalytics = null;
	}

	/**
	 * This method simply returns the StPo instance
	 * 
	 * @return The StPo instance
	 */
	public synchronized static StPo get() {
		// All these accessors synchronize on the Ton class lock, so each instance is created only
		// once even across threads.
		if (singleTon == null) {
			singleTon = new StPo();
		}
		return singleTon;
	}

	/**
	 * This method returns the Ton's instance of StAnalyticsTracker
	 * 
	 * @return The Ton's instance of StAnalyticsTracker
	 */
	public synchronized static StAnalyticsTracker stAT() {
		if (stAnalyticsTracker == null) {
			stAnalyticsTracker = new StAnalyticsTracker();
		}
		return stAnalyticsTracker;
	}

	/**
	 * This method returns the Ton's instance of StGoogleAnalytics
	 * 
	 * @return The Ton's instance of StGoogleAnalytics
	 */
	public synchronized static StGoogleAnalytics stGA() {
		if (stGoogleAnalytics == null) {
			stGoogleAnalytics = new StGoogleAnalytics();
		}
		return stGoogleAnalytics;
	}

	/**
	 * This method returns the Ton's instance of MarketStPo
	 * 
	 * @return The Ton's instance of MarketStPo
	 */
	public synchronized static MarketStPo stInApp() {
		if (stInAppData == null) {
			stInAppData = new MarketStPo();
		}
		return stInAppData;
	}

	/**
	 * This method returns the Ton's instance of StSettingsManager
	 * 
	 * @return The Ton's instance of StSettingsManager
	 */
	public synchronized static StSettingsManager stSettingsManager() {
		if (stSettingsManager == null) {
			// A new manager starts uninitialized and only fetches on its first getter call.
			stSettingsManager = new StSettingsManager();
		}
		return stSettingsManager;
	}

	/**
	 * This method returns the Ton's instance of StWl
	 * 
	 * @return The Ton's instance of StWl
	 */
	public synchronized static StWl stWl() {
		if (stWhiteLabelData == null) {
			stWhiteLabelData = new StWl();
		}
		return stWhiteLabelData;
	}
}
