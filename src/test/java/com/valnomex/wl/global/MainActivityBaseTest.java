package com.valnomex.wl.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ReplacementServer;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class MainActivityBaseTest {

	@BeforeClass
	public static void server() {
		ReplacementServer.start();
	}

	@Test
	public void launcherShowsToolbarAndSwitchesTabs() {
		MainActivityBase activity = Robolectric.buildActivity(MainActivityBase.class).setup().get();
		assertSame(MainActivityBase.AppState.VISIBLE, MainActivityBase.State);
		// The splash fades out, then the toolbar and the holders take its place.
		App.idleUntil(() -> activity.toolbar.getParent() != null, 20000);

		App.withText(activity.toolbar, "Search").performClick();
		App.idle(500);
		assertSame(activity.searchView, activity.viewHolderTop.getChildAt(0));

		App.withText(activity.toolbar, "Account").performClick();
		App.idle(500);
		assertSame(activity.accountView, activity.viewHolderTop.getChildAt(0));
		assertEquals(1, activity.viewHolderTop.getChildCount());

		App.withText(activity.toolbar, "Library").performClick();
		App.idle(500);
		assertEquals(0, activity.viewHolderTop.getChildCount());
		assertFalse(activity.switchingView);
	}
}
