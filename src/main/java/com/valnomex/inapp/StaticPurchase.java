/*
 * Launches a buy page from a PendingIntent on behalf of a stored activity. initStaticFields must
 * run first: it keeps the activity and looks up its public startIntentSender(IntentSender, Intent,
 * int, int, int) by reflection. startBuyPageActivity then invokes that method, or sends the
 * pending intent directly when the lookup failed. Errors are logged, not thrown.
 */
package com.valnomex.inapp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;

import java.lang.reflect.Method;

public class StaticPurchase {
	private static final String TAG = "StaticPurchase";

	// Java wrapper for starting buy page activity;
	// falls back to PendingIntent.send when startIntentSender is not available
	private static Activity mActivity = null;

	private static Method mStartIntentSender = null;
	/**
	 * One argument array is shared by all calls; each call overwrites all five slots before
	 * invoking.
	 */
	private static Object[] mStartIntentSenderArgs = new Object[5];

	private static final Class<?>[] START_INTENT_SENDER_SIG = new Class<?>[] {
			IntentSender.class, Intent.class, int.class, int.class, int.class };

	private static void initCompatibilityLayer() {
		try {
			// getMethod finds public methods, inherited ones included, so any Activity subclass
			// resolves to Activity's own startIntentSender.
			mStartIntentSender = mActivity.getClass().getMethod(
					"startIntentSender", START_INTENT_SENDER_SIG);
		} catch (SecurityException e) {
			mStartIntentSender = null;
		} catch (NoSuchMethodException e) {
			mStartIntentSender = null;
		}
	}

	// * Public functions *

	public static void initStaticFields(Activity newActivity) {
		mActivity = newActivity;
		initCompatibilityLayer();
	}

	public static void startBuyPageActivity(PendingIntent pendingIntentNative,
			Intent intent) {
		if (mStartIntentSender != null) {
			// startIntentSender is available, call it through reflection

			try {
				mStartIntentSenderArgs[0] = pendingIntentNative
						.getIntentSender();
				mStartIntentSenderArgs[1] = intent;
				// These are flagsMask, flagsValues and extraFlags; zero leaves the fill-in
				// intent's flags unchanged.
				mStartIntentSenderArgs[2] = 0;
				mStartIntentSenderArgs[3] = 0;
				mStartIntentSenderArgs[4] = 0;
				mStartIntentSender.invoke(mActivity, mStartIntentSenderArgs);
			} catch (Exception e) {
				Log.e(TAG, "error starting activity", e);
			}
		} else {
			// otherwise send the pending intent directly
			try {
				// Fallback: the activity only serves as the context for sending.
				pendingIntentNative.send(mActivity, 0, intent);
			} catch (PendingIntent.CanceledException e) {
				Log.e(TAG, "error starting activity", e);
			}
		}
	}
}
