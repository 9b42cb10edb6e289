/*
 * Caches the default locale as a string such as "sv_SE" on first use and maps it to a currency:
 * SEK for exactly "sv_SE", USD for any other locale.
 */
package com.valnomex.wl.global.stpo;

import com.valnomex.wl.global.StLog;

import java.util.Locale;

public class LocaleHlp {
	private static final String TAG = "LocaleHlp";	
	private static String localeString = null;
	
	/**
	 * Currencies: SEK, USD
	 */
	public static String getLocaleCurrency() {
		return getLocaleString().equals( "sv_SE") ? "SEK" : "USD";
	}
	
	/**
	 * Format: language_country, ex: <br>
	 * en_US, en_GB, sp_SE, sv_SE
	 */
	public static String getLocaleString() {
		if( localeString == null) {
			loadLocaleString();
		}
		return localeString;
	}
	

	
	/**
	 * Calling this again replaces the cached value, so a later locale change can be picked up.
	 */
	public static void loadLocaleString() {
		localeString = Locale.getDefault().toString();
		StLog.log( TAG, "LocaleHlp localeString: [" + localeString + "]");
	}
}
