/*
 * Stand-in for the Urban Airship SDK's PushManager, for running and testing the app here; not
 * the real library. It keeps the channel id and the notification settings; nothing is delivered.
 */
package com.urbanairship.push;

public class PushManager {
	private final String mChannelId;
	private boolean mVibrateEnabled;
	private boolean mSoundEnabled;
	private boolean mUserNotificationsEnabled;

	public PushManager(String channelId) {
		mChannelId = channelId;
	}

	public String getChannelId() {
		return mChannelId;
	}

	public void setVibrateEnabled(boolean enabled) {
		mVibrateEnabled = enabled;
	}

	public void setSoundEnabled(boolean enabled) {
		mSoundEnabled = enabled;
	}

	public void setUserNotificationsEnabled(boolean enabled) {
		mUserNotificationsEnabled = enabled;
	}
}
