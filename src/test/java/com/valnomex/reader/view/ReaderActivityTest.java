/*
 * Robolectric tests of ReaderActivity with native graphics on a 480×800 mdpi screen, each against
 * a fresh ReplacementServer. open resets Ton's static data, logs in, unlocks through FreeMagPopup
 * from a plain activity, launches the reader for magazine 13 and waits until every page is
 * downloaded, the right high-quality image is loaded and the progress bar is hidden. Tests then
 * drive the reader through view clicks by id, key events and synthetic touches built by touch,
 * tap, tapOn and drag, and check page numbers, drawn pixels, the zoom matrix, bookmarks, downloads
 * and started intents.
 */
package com.valnomex.reader.view;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.valnomex.datainterface.api.ApiHlp;
import com.valnomex.datainterface.db.PapDb;
import com.valnomex.datainterface.magdl.AsyncMagDL;
import com.valnomex.datainterface.magdl.AsyncMagDLparams;
import com.valnomex.datainterface.sdcard.SdStorageScramble;
import com.valnomex.inapp.util.FreeMagPopup;
import com.valnomex.reader.staticpointer.PapIntent;
import com.valnomex.reader.staticpointer.StRemote;
import com.valnomex.reader.event.StHandler;
import com.valnomex.wl.global.option.OptionDialog;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;
import testsupport.App;

/** The reader as the app starts it: a guest unlocks free magazine 13, then PapIntent opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ReaderActivityTest {
	ReplacementServer server;
	/**
	 * rv is taken once in open, so tests that build a new ReaderActivity read its view through Ton
	 * instead.
	 */
	ActivityController<ReaderActivity> rc;
	ReaderView rv;

	@Before
	public void open() {
		server = ReplacementServer.start();
		// Clears singleton state an earlier test left behind before anything reads it.
		Ton.dumpStaticData();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// The plain activity is the current activity for the login and the popup, and its context
		// builds the reader intent.
		Ton.get().setCurrentActivity(a);
		Ton.get().loginUserFromPapHash();
		new FreeMagPopup(a, "p13", "Garden Weekly", null);
		rc = Robolectric.buildActivity(ReaderActivity.class, PapIntent.getReadMagazineIntent(a, "13")).setup();
		rv = Ton.get().getReaderView();
		assertEquals("Loading magazine…", ShadowToast.getTextOfLatestToast());
		App.idleUntil(() -> Ton.get().getLocalMag() != null && Ton.get().getLocalMag().getPagesLeftToDl().isEmpty()
				&& rv.rightHqImageLoaded && Ton.get().getProgressBarHolder().getVisibility() != View.VISIBLE, 20000);
		// An extra second lets work posted after loading settle.
		App.idle(1000);
	}

	@After
	public void stop() {
		server.stop();
	}

	void click(int id) {
		rc.get().findViewById(id).performClick();
		// Each click idles a second so animations and posted page loads finish before the
		// assertions.
		App.idle(1000);
	}

	@Test
	public void opensAndTurnsPages() throws Exception {
		// Portrait shows one page at a time, starting on page 1.
		assertEquals(1, rv.getPageNumber());
		assertTrue(rv.getReaderSpread().isOnlyShowOne());
		View root = rc.get().getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		// Writes the rendered screen to target/reader-page.png for inspection; only one centre
		// pixel is asserted.
		try (FileOutputStream o = new FileOutputStream("target/reader-page.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		assertEquals(0xff5fd841, b.getPixel(240, 400)); // page 1 of magazine 13

		// Clicking view 995 moves forward, to page 2 as asserted.
		click(995);
		assertEquals(2, rv.getPageNumber());
		App.idleUntil(() -> rv.leftHqImageLoaded, 5000); // loaded on a worker thread
		rv.draw(new Canvas(b));
		assertEquals("2", rv.pageNumberDisplay.getText().toString());
		App.idle(3000);
		// Three idle seconds later the page number label has hidden itself.
		assertEquals(View.INVISIBLE, rv.pageNumberDisplay.getVisibility());
		click(996);
		// The second backward click finds page 1 already shown, stays there and shows the
		// first-page toast.
		click(996);
		assertEquals(1, rv.getPageNumber());
		assertEquals("This is the first page", ShadowToast.getTextOfLatestToast());

		long t = SystemClock.uptimeMillis();
		// A leftward swipe from x 400 to 100 within 40 ms turns to the next page.
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 400, 0));
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 400, 0));
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 400, 0));
		App.idle(1000);
		assertEquals(2, rv.getPageNumber());
	}

	@Test
	public void naviBar() {
		// The menu key toggles the navigation bar: first hidden, then shown again.
		rc.get().onKeyDown(KeyEvent.KEYCODE_MENU, null);
		assertTrue(Ton.get().getNaviBar().isHidden());
		rc.get().onKeyDown(KeyEvent.KEYCODE_MENU, null);
		assertFalse(Ton.get().getNaviBar().isHidden());
		long t = SystemClock.uptimeMillis();
		// Down and up at the same point 50 ms apart count as one tap.
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 150, 0));
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 240, 150, 0));
		App.idle(1000);
		assertTrue(Ton.get().getNaviBar().isHidden()); // a single tap, as the menu key
		// Shows the bar again so its buttons can be clicked.
		rc.get().onKeyDown(KeyEvent.KEYCODE_MENU, null);

		click(993);
		// Magazine 13's grid has four spreads; clicking position 2 closes the grid and opens page
		// 4.
		assertEquals(4, Ton.get().getFullPageSpreadGrid().getCount());
		Ton.get().getFullPageSpreadGrid().performItemClick(null, 2, 2);
		App.idle(1000);
		assertEquals(4, rv.getPageNumber());
		// The grid reference is cleared once the item click closes the dialog.
		assertNull(Ton.get().getFullPageSpreadGrid());
		click(993);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogCloseButton).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// View 991 finishes the reader activity.
		click(991);
		assertTrue(rc.get().isFinishing());
	}

	@Test
	public void leaveAndComeBack() throws Exception {
		click(995);
		click(995);
		// Two forward clicks from page 1 reach page 3; pausing stores it locally and remotely, and
		// the wait polls fetchBookmark until the server has one.
		rc.pause();
		App.idleUntil(() -> ApiHlp.callApi("user/", "fetchBookmark", Ton.get().getTokenUid(), "magazineId", "13")
				.getJson().optJSONObject("response") != null, 5000);
		assertEquals(3, new PapDb(rc.get()).getLocalMagFromDb("13").getReadingPage());
		assertEquals(3, ApiHlp.callApi("user/", "fetchBookmark", Ton.get().getTokenUid(), "magazineId", "13")
				.getJson().getJSONObject("response").getInt("page"));
		rc.resume();
		App.idle(2000);
		assertEquals(3, Ton.get().getReaderView().getPageNumber());

		// The remote bookmark is moved to 5 while no reader runs, and the new reader opens there
		// instead of at the local 3.
		rc.pause().stop().destroy();
		Thread.sleep(50);
		StRemote.updateBookmark("13", 5); // read on to page 5 elsewhere
		rc = Robolectric.buildActivity(ReaderActivity.class, PapIntent.getReadMagazineIntent(rc.get(), "13")).setup();
		App.idleUntil(() -> Ton.get().getReaderView().getPageNumber() == 5, 10000);
	}

	@Test
	public void readsArticle() {
		rc.pause().stop().destroy();
		// Article 31 has three pages and opens on page 1.
		rc = Robolectric.buildActivity(ReaderActivity.class, PapIntent.getReadArticleIntent(rc.get(), "31")).setup();
		ReaderView art = Ton.get().getReaderView();
		App.idleUntil(() -> art.rightHqImageLoaded && Ton.get().getLocalMag().getLastPage() == 3, 10000);
		assertEquals(1, art.getPageNumber());
	}

	/** Pages that the server can't find are not stored as pages: the download fails and says so. */
	@Test
	public void missingPagesFailTheDownload() {
		rc.pause().stop().destroy();
		server.setFilesMissing(true);
		rc = Robolectric.buildActivity(ReaderActivity.class, PapIntent.getReadArticleIntent(rc.get(), "31")).setup();
		// Waits until no download runs; the short idle lets the failure alert be posted.
		App.idleUntil(() -> !AsyncMagDL.isAnyDLrunning(false), 10000);
		App.idle(100);
		// No full image of the article's page 1 was written.
		assertFalse(SdStorageScramble.getMagFullImgPath("article", "1").exists());
		assertEquals(rc.get().getString(R.string.stpo_failed_internet),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** A download stopped while it waits behind another one starts again when the reader comes back. */
	@Test
	public void stoppedBeforeItsTurnStartsAgain() {
		rc.pause().stop().destroy();
		// Every file answers after 2000 ms, so the article download is still running when the
		// magazine reader is built.
		server.setFileDelay(2000);
		rc = Robolectric.buildActivity(ReaderActivity.class, PapIntent.getReadArticleIntent(rc.get(), "31")).setup();
		App.idleUntil(() -> Ton.get().getLocalMag() != null, 10000); // its pages come slowly
		rc.pause().stop().destroy();
		rc = Robolectric.buildActivity(ReaderActivity.class, PapIntent.getReadMagazineIntent(rc.get(), "13")).setup();
		rc.pause(); // its download still waits for the article's
		AsyncMagDLparams p = new AsyncMagDLparams();
		p.setRemoteId("13");
		// The magazine's download is gone or finished, that is stopped before its turn.
		App.idleUntil(() -> AsyncMagDL.getInstance(false, null, p) == null
				|| AsyncMagDL.getInstance(false, null, p).getStatus() == AsyncTask.Status.FINISHED, 10000);
		// Resuming must start it again, shown by the magazine loading its right high-quality page.
		rc.resume();
		App.idleUntil(() -> Ton.get().getLocalMag() != null && Ton.get().getReaderView().rightHqImageLoaded, 10000);
	}

	@Test
	public void outOfMemoryOnAWorker() throws Exception {
		// What ReaderImgPage does when decoding a page runs out of memory, here on a loader thread.
		Thread t = new Thread(() -> Ton.get().getMainHandler().sendMessage(Ton.get().getMainHandler().obtainMessage(3)));
		t.start();
		// join makes sure the worker has sent the message before the main looper idles and handles
		// it.
		t.join();
		App.idle(500);
		// Handling it hides the navigation bar, and page turning still works afterwards.
		assertTrue(Ton.get().getNaviBar().isHidden());
		click(995);
		assertEquals(2, rv.getPageNumber());
	}

	@Test
	public void rotationShowsASpread() {
		// An 800×480 landscape screen makes the reader show a spread, starting at page 0 and
		// moving by two.
		RuntimeEnvironment.setQualifiers("w800dp-h480dp-land");
		rc.configurationChange();
		// Waits for the relayout and for the reader to accept events again.
		App.idleUntil(() -> rv.getWidth() == 800 && StHandler.LISTEN_TO_EVENTS, 5000);
		assertFalse(rv.getReaderSpread().isOnlyShowOne());
		assertEquals(0, rv.getPageNumber());
		click(995);
		assertEquals(2, rv.getPageNumber());
	}

	long t0;

	/** Dispatches a touch with one pointer per x, y pair, as the screen does. */
	void touch(int action, float... xy) {
		// One pointer per x, y pair; an odd count drops the last number.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = xy[2 * i];
			pc[i].y = xy[2 * i + 1];
		}
		// Every event of a gesture shares the down time recorded at ACTION_DOWN.
		if (action == MotionEvent.ACTION_DOWN) {
			t0 = SystemClock.uptimeMillis();
		}
		// x and y precision are 1; meta state, button state, device, edge flags, source and flags
		// are all 0.
		rv.dispatchTouchEvent(MotionEvent.obtain(t0, SystemClock.uptimeMillis(), action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps page p once it shows with its hotspots loaded and the last tap is out of the double tap window. */
	void tapOn(int p, float x, float y) {
		// Odd pages keep their hotspots in rightPage and even pages in leftPage; the 350 ms margin
		// past the last tap keeps this tap from making a double tap.
		App.idleUntil(() -> rv.getPageNumber() == p && StHandler.LISTEN_TO_EVENTS && !rv.hqThreadRunning
				&& (p % 2 == 0 ? rv.leftPage : rv.rightPage).getHotspotPage().getHotspotList() != null
				&& System.currentTimeMillis() > rv.getLastTap() + 350, 10000);
		rv.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888))); // lays out the hotspots
		tap(x, y);
	}

	void drag(float dx) throws Exception {
		touch(MotionEvent.ACTION_DOWN, 240, 400);
		// Ten moves of dx/10 each, with 20 ms sleeps and idles; dx 200 steps by 20 px up to x 440.
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, 240 + dx * i / 10, 400);
			Thread.sleep(20);
			App.idle(20);
		}
		touch(MotionEvent.ACTION_UP, 240 + dx, 400);
	}

	float scale() {
		// The zoom is read as the X scale of getRttnMatrix.
		return rv.getRttnMatrix().getScaleX();
	}

	@Test
	public void zoomsAndDrags() throws Exception {
		float fit = scale();
		touch(MotionEvent.ACTION_DOWN, 240, 350);
		// Shifting 1 by 8 puts pointer index 1 into the action's index bits, so this is the second
		// finger going down.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 240, 350, 240, 450);
		// The fingers spread from 100 to 120 px apart, scaling the fit by 1.2.
		touch(MotionEvent.ACTION_MOVE, 240, 340, 240, 460);
		assertEquals(fit * 1.2f, scale(), 0.001f);
		// At 20 px apart the scale would fall to a fifth of the fit, so it is held at minZoom.
		touch(MotionEvent.ACTION_MOVE, 240, 390, 240, 410);
		assertEquals(rv.minZoom, scale(), 0.001f);
		// 600 px apart asks for far more zoom than allowed.
		touch(MotionEvent.ACTION_MOVE, 240, 100, 240, 700);
		assertEquals(1f, scale(), 0.001f); // 1 dp, the limit
		touch(MotionEvent.ACTION_POINTER_UP | (1 << 8), 240, 100, 240, 700);
		touch(MotionEvent.ACTION_UP, 240, 100);
		App.idle(1000);

		drag(200);
		// A 200 px drag to the right pulls the page past its edge, making the X translation
		// positive.
		assertTrue(rv.getRttnMatrix().getValX() > 0);
		App.idle(2000);
		assertEquals(0f, rv.getRttnMatrix().getValX(), 0.5f); // bounced back to the edge
		assertEquals(1, rv.getPageNumber());
		// A 400 px leftward drag turns to page 2.
		drag(-400);
		App.idleUntil(() -> rv.getPageNumber() == 2 && StHandler.LISTEN_TO_EVENTS, 5000);
		Thread.sleep(400); // no double tap with the release of the drag; the new page keeps the zoom
		// Each double tap toggles the zoom: page 2 keeps 1, the first pair returns to fit, the
		// second to 1.
		for (float z : new float[] { fit, 1f }) {
			tap(240, 400);
			Thread.sleep(100);
			App.idle(100);
			tap(240, 400);
			App.idleUntil(() -> StHandler.LISTEN_TO_EVENTS && Math.abs(scale() - z) < 0.001f, 5000);
		}
	}

	@Test
	public void hotspots() throws Exception {
		tapOn(1, 240, 496); // 74: go to page 5
		App.idleUntil(() -> rv.getPageNumber() == 5, 5000);
		tapOn(5, 475, 85); // 75: its corner marker opens the option dialog
		assertTrue(ShadowDialog.getLatestDialog() instanceof OptionDialog);
		ShadowDialog.getLatestDialog().dismiss();
		click(996);
		click(996);
		click(996);
		tapOn(2, 200, 615); // 72: the link opens at once
		assertEquals("http://www.example.com/seeds", shadowOf(rc.get()).getNextStartedActivity().getDataString());

		// The package manager is told that an app handles the video and the link intents, so the
		// reader finds a handler and starts them.
		Intent video = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com/pruning.mp4"));
		ResolveInfo player = new ResolveInfo();
		player.activityInfo = new ActivityInfo();
		player.activityInfo.packageName = "player";
		player.activityInfo.name = "Player";
		shadowOf(rc.get().getPackageManager()).addResolveInfoForIntent(video, player);
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com/catalogue"));
		shadowOf(rc.get().getPackageManager()).addResolveInfoForIntent(link, player);
		tapOn(2, 200, 245); // 76: the external link asks first
		android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertNull(shadowOf(rc.get()).getNextStartedActivity());
		ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle(500);
		// filterEquals compares action, data, type, package, component and categories, not extras.
		assertTrue(link.filterEquals(shadowOf(rc.get()).getNextStartedActivity()));
		click(995);
		click(995);
		tapOn(4, 240, 400); // 73
		assertTrue(video.filterEquals(shadowOf(rc.get()).getNextStartedActivity()));

		click(994); // hide the hotspots
		assertFalse(rv.isHotspotsActive());
		// With hotspots hidden, a tap shows them for a while: the flag turns on, then off again
		// within 5000 ms.
		tapOn(4, 100, 100);
		App.idleUntil(() -> rv.isTempHotspotsActive(), 2000);
		App.idleUntil(() -> !rv.isTempHotspotsActive(), 5000);

		click(994);
		click(996);
		tapOn(3, 240, 496); // 78: a sized video, after 77, a sized pin that has no bounds
		assertTrue(video.filterEquals(shadowOf(rc.get()).getNextStartedActivity()));
		tapOn(3, 240, 272); // 71
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
