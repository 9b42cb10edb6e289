/*
 * Stand-in for Google Analytics v4's Logger, for running and testing the app here; not the real
 * library. Writes to the Android log at the level set.
 */
package com.google.android.gms.analytics;

import android.util.Log;

public class Logger {
	public static class LogLevel {
		public static final int VERBOSE = 0;
		public static final int INFO = 1;
	}

	private int mLogLevel = LogLevel.INFO;

	public void setLogLevel(int level) {
		mLogLevel = level;
	}

	void verbose(String message) {
		if (mLogLevel <= LogLevel.VERBOSE) {
			Log.v("GAv4", message);
		}
	}
}
