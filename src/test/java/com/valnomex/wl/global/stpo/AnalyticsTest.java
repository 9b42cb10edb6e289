/*
 * Checks that reading and searching send analytics hits. The test opens a free magazine from the
 * library, stays past the shortest time that is sent, turns a page and closes the reader, then
 * runs a search. After each step it looks for parts of the hit strings collected by every tracker
 * of the GoogleAnalytics instance.
 */
package com.valnomex.wl.global.stpo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.valnomex.reader.view.ReaderActivity;
import com.valnomex.wl.global.MainActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.ReplacementServer;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AnalyticsTest {

	/**
	 * Joins the sent hits of every tracker, so a check passes whichever tracker sent the hit.
	 */
	private static String hits(MainActivityBase a) {
		String all = "";
		for (Tracker t : GoogleAnalytics.getInstance(a).getTrackers())
			all += t.sentHits;
		return all;
	}

	@Test
	public void trackerGetsReadingAndSearchHits() throws Exception {
		ReplacementServer server = ReplacementServer.start();
		MainActivityBase lib = Robolectric.buildActivity(MainActivityBase.class).setup().get();
		// More than three texts shows that the library rows have loaded.
		App.idleUntil(() -> App.texts(lib.magLibView).size() > 3, 30000);
		assertTrue(Ton.stGA().isInitialized());
		App.withText(lib.magLibView, "Free").performClick();
		App.idle(500);
		// Backing out of the dialog that the Free tap shows leaves the reader's start intent,
		// which the test takes and builds itself, since Robolectric doesn't start activities.
		ShadowDialog.getLatestDialog().onBackPressed();
		App.idle(500);
		ActivityController<ReaderActivity> reader = Robolectric.buildActivity(ReaderActivity.class,
				shadowOf(lib).getNextStartedActivity()).setup();
		App.idleUntil(() -> Ton.get().getReaderView() != null && Ton.get().getReaderView().isAnyHQimgDataLoaded(), 20000);
		assertTrue(hits(lib).contains("&ea=Name, &ec=Magazine Opened"));
		Thread.sleep(5000); // the shortest magazine time that is sent
		reader.get().findViewById(995).performClick(); // next page
		App.idle(1000);
		// The reader is taken through to destroy before the page and magazine time hits are
		// checked.
		reader.pause().stop().destroy();
		assertTrue(hits(lib).contains("&utc=Page Time") && hits(lib).contains("&utc=Magazine Time"));

		App.withText(lib.toolbar, "Search").performClick();
		App.idle(500);
		lib.searchView.searchBox.setText("garden");
		// The search is run through the keyboard's search action; the hit carries the term as its
		// label (&el).
		lib.searchView.searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(hits(lib).contains("&el=garden"));
		server.stop();
	}
}
