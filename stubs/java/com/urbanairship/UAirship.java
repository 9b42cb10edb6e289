/*
 * Stand-in for the Urban Airship SDK's UAirship, for running and testing the app here; not the
 * real library. Push delivery is a service these machines lack: takeOff() makes the shared
 * instance with a random channel id, tells the app's receiver about the channel and calls the
 * ready callback.
 */
package com.urbanairship;

import android.app.Application;
import android.content.Intent;

import com.urbanairship.location.UALocationManager;
import com.urbanairship.push.BaseIntentReceiver;
import com.urbanairship.push.PushManager;

import java.util.UUID;

public class UAirship {
	public interface OnReadyCallback {
		void onAirshipReady(UAirship airship);
	}

	private static UAirship sShared;

	private final PushManager mPushManager;
	private final UALocationManager mLocationManager = new UALocationManager();

	private UAirship(String channelId) {
		mPushManager = new PushManager(channelId);
	}

	public static synchronized void takeOff(Application application, OnReadyCallback callback) {
		if (sShared == null) {
			sShared = new UAirship(UUID.randomUUID().toString());
			application.sendBroadcast(new Intent(BaseIntentReceiver.ACTION_CHANNEL_UPDATED)
					.setPackage(application.getPackageName())
					.putExtra(BaseIntentReceiver.EXTRA_CHANNEL_ID, sShared.mPushManager.getChannelId()));
		}
		if (callback != null) {
			callback.onAirshipReady(sShared);
		}
	}

	public static synchronized boolean isFlying() {
		return sShared != null;
	}

	/** The instance made by takeOff(), or null before it. */
	public static synchronized UAirship shared() {
		return sShared;
	}

	public PushManager getPushManager() {
		return mPushManager;
	}

	public UALocationManager getLocationManager() {
		return mLocationManager;
	}
}
