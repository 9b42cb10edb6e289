/*
 * Stand-in for the old Mixpanel Android library's Global settings, for running and testing the
 * app here; not the real library.
 */
package com.mixpanel.android.mpmetrics;

public class Global {
	/** Turns on debug logging of the submit task. */
	public static boolean DEBUG = false;
}
