/*
 * Wraps android.util.Log so that every method prints only while the public static LOG_ENABLED flag
 * is true, which it is not by default; overloads without a tag use a fixed tag and prefix the text
 * with it.
 */
package com.valnomex.wl.global;

import android.util.Log;

/**
 * Organisational utility class for printing text to the log.
 */
public class StLog {



	public static boolean LOG_ENABLED = false;

	public static void assertLog(String s) {
		if(LOG_ENABLED)
			Log.println(Log.ASSERT, "StLog assert log", s);
	}

	public static void assertLog(String what, String s) {
		if(LOG_ENABLED)
			Log.println(Log.ASSERT, what, s);
	}

	/**
	 * Logs at debug level under a fixed tag; only the two-argument form uses error level.
	 */
	public static void error(String s) {
		if(LOG_ENABLED)
			Log.d("StLog error log", "StLog error log | " + s);
	}

	public static void error(String what, String s) {
		if(LOG_ENABLED)
			Log.e(what, s);
	}

	public static void log(String s) {
		if(LOG_ENABLED)
			Log.d("StLog simple log", "StLog simple log | " + s);
	}

	public static void log(String what, String s) {
		if(LOG_ENABLED)
			Log.d(what, s);
	}

	public static void log(String what, String desc, Exception e) {
		if(LOG_ENABLED)
			Log.d(what, desc, e);
	}

	/**
	 * Wraps each string in brackets: multiLog("T", "a", "b") prints "T |  [ a ]  [ b ] " under tag
	 * T, and no strings gives "T | ".
	 */
	public static void multiLog(String what, String... core) {
		if(LOG_ENABLED) {
			String pack = "";
			for(int i = 0; i < core.length; i++)
				pack += " [ " + core[i] + " ] ";
			Log.d(what, what + " | " + pack);
		}
	}

	public static void warning(String s) {
		if(LOG_ENABLED)
			Log.w("StLog warning log", "StLog warning log | " + s);
	}
	public static void warning(String what, String s) {
		if(LOG_ENABLED)
			Log.w(what, s);
	}

}
