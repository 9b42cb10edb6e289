/*
 * Starts the launcher with native graphics, so drawing gives real pixels, and checks its toolbar
 * tabs by reading one pixel of the drawn window after each switch. Search and Account put their
 * view as the only child of the top holder, which covers the library, and Library empties the
 * holder again. One replacement server is started for the whole class.
 */
package com.valnomex.wl.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.ReplacementServer;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityBaseTest {

	@BeforeClass
	public static void server() {
		// Started once for the class and not stopped here.
		ReplacementServer.start();
	}

	@Test
	public void launcherShowsToolbarAndSwitchesTabs() {
		MainActivityBase activity = Robolectric.buildActivity(MainActivityBase.class).setup().get();
		// The launcher reports itself visible as soon as setup has run.
		assertSame(MainActivityBase.AppState.VISIBLE, MainActivityBase.State);
		// The splash fades out, then the toolbar and the holders take its place.
		App.idleUntil(() -> activity.toolbar.getParent() != null, 20000);
		// The library's Subscribe button, which the top views must cover.
		App.idleUntil(() -> pixel(activity) == 0xff339faf, 20000);

		App.withText(activity.toolbar, "Search").performClick();
		App.idle(500);
		// The search view is the top holder's first child, and its background now covers the
		// library's button pixel.
		assertSame(activity.searchView, activity.viewHolderTop.getChildAt(0));
		assertEquals(0xff1b1b1b, pixel(activity)); // @color/main_bg

		App.withText(activity.toolbar, "Account").performClick();
		App.idle(500);
		assertSame(activity.accountView, activity.viewHolderTop.getChildAt(0));
		// Account replaces the search view instead of stacking over it.
		assertEquals(1, activity.viewHolderTop.getChildCount());
		assertEquals(0xff1b1b1b, pixel(activity));

		App.withText(activity.toolbar, "Library").performClick();
		App.idle(500);
		assertEquals(0, activity.viewHolderTop.getChildCount());
		// The switch is over once the flag is cleared.
		assertFalse(activity.switchingView);
	}

	/** The drawn screen's pixel at (40, 485), away from the splash text in the centre. */
	static int pixel(MainActivityBase activity) {
		View root = activity.getWindow().getDecorView();
		// A bitmap the size of the window; under native graphics, draw() fills it with real
		// pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap.getPixel(40, 485);
	}
}
