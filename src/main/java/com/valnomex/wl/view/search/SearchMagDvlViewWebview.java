/*
 * Is a WebView for HTML description snippets. It has no scroll bars and a transparent background,
 * and its default zoom is chosen from the screen DPI. Content is loaded from a string instead of a
 * URL.
 */
package com.valnomex.wl.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valnomex.wl.global.stpo.Ton;

/**
 * Web View.
 *
 * Shows HTML description data.
 *
 */

public class SearchMagDvlViewWebview extends WebView {
	
	/**
	 * Construct.
	 *
	 * @param context Context.
	 * @param attrs Attrs.
	 */
	public SearchMagDvlViewWebview(
			final Context context,
			final AttributeSet attrs) {
		
		super(context, attrs);
		final WebSettings webSettings = getSettings();
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		// A color value of 0 is fully transparent, so the row behind shows through.
		setBackgroundColor(0);
		final int screenDPI = Ton.get().getScreenDPI();
		// 160 DPI gets MEDIUM and 120 DPI gets CLOSE; any other DPI, higher or lower, gets FAR.
		if (screenDPI == 160) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (screenDPI == 120) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}
	}
	
	/**
	 * Load html based data.
	 *
	 * @param htmlSource Html source.
	 */
	public void loadStringData(
			final String htmlSource) {
		
		// With a null base URL, the HTML is loaded directly as UTF-8 text, and the history URL is
		// also null.
		loadDataWithBaseURL(null, htmlSource,
				"text/html", "utf-8", null);		
	}
}
