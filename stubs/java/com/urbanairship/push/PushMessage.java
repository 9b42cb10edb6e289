/*
 * Stand-in for the Urban Airship SDK's PushMessage, for running and testing the app here; not
 * the real library. A message is read from the extras of the push intent.
 */
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {
	public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";
	public static final String EXTRA_TITLE = "com.urbanairship.title";

	private final Bundle mPushBundle;

	public PushMessage(Bundle pushBundle) {
		mPushBundle = pushBundle == null ? new Bundle() : pushBundle;
	}

	public String getAlert() {
		return mPushBundle.getString(EXTRA_ALERT);
	}

	public String getTitle() {
		return mPushBundle.getString(EXTRA_TITLE);
	}
}
