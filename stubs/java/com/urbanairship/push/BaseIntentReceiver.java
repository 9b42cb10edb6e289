/*
 * Stand-in for the Urban Airship SDK's BaseIntentReceiver, for running and testing the app here;
 * not the real library. onReceive() hands each intent to the callback for its action, with a
 * PushMessage read from the intent's extras.
 */
package com.urbanairship.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BaseIntentReceiver extends BroadcastReceiver {
	public static final String ACTION_CHANNEL_UPDATED = "com.urbanairship.push.CHANNEL_UPDATED";
	public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.OPENED";
	public static final String ACTION_NOTIFICATION_DISMISSED = "com.urbanairship.push.DISMISSED";

	/** Channel id; a channel update without it is a failed registration. */
	public static final String EXTRA_CHANNEL_ID = "com.urbanairship.push.EXTRA_CHANNEL_ID";
	/** Id of the notification shown for the push; a received push without it is a background push. */
	public static final String EXTRA_NOTIFICATION_ID = "com.urbanairship.push.NOTIFICATION_ID";
	/** Id of the tapped action button; an opened intent with it is an action tap. */
	public static final String EXTRA_ACTION_BUTTON_ID = "com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_ID";
	/** Whether the tapped action button brings the app to the foreground. */
	public static final String EXTRA_ACTION_BUTTON_FOREGROUND = "com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_FOREGROUND";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action == null) {
			return;
		}
		PushMessage message = new PushMessage(intent.getExtras());
		int notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1);
		if (action.equals(ACTION_CHANNEL_UPDATED)) {
			String channelId = intent.getStringExtra(EXTRA_CHANNEL_ID);
			if (channelId == null) {
				onChannelRegistrationFailed(context);
			} else {
				onChannelRegistrationSucceeded(context, channelId);
			}
		} else if (action.equals(ACTION_PUSH_RECEIVED)) {
			if (intent.hasExtra(EXTRA_NOTIFICATION_ID)) {
				onPushReceived(context, message, notificationId);
			} else {
				onBackgroundPushReceived(context, message);
			}
		} else if (action.equals(ACTION_NOTIFICATION_OPENED)) {
			String buttonId = intent.getStringExtra(EXTRA_ACTION_BUTTON_ID);
			if (buttonId == null) {
				onNotificationOpened(context, message, notificationId);
			} else {
				onNotificationActionOpened(context, message, notificationId, buttonId,
						intent.getBooleanExtra(EXTRA_ACTION_BUTTON_FOREGROUND, true));
			}
		} else if (action.equals(ACTION_NOTIFICATION_DISMISSED)) {
			onNotificationDismissed(context, message, notificationId);
		}
	}

	protected abstract void onChannelRegistrationSucceeded(Context context, String channelId);

	protected abstract void onChannelRegistrationFailed(Context context);

	protected abstract void onPushReceived(Context context, PushMessage message, int notificationId);

	protected abstract void onBackgroundPushReceived(Context context, PushMessage message);

	/** Returns true when the tap was handled. */
	protected abstract boolean onNotificationOpened(Context context, PushMessage message, int notificationId);

	/** Returns true when the action tap was handled. */
	protected abstract boolean onNotificationActionOpened(Context context, PushMessage message, int notificationId, String buttonId, boolean isForeground);

	protected abstract void onNotificationDismissed(Context context, PushMessage message, int notificationId);
}
