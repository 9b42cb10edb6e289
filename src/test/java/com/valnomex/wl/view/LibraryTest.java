/*
 * Exercises the launcher's library tab against the replacement server: syncing and showing rows,
 * showing the saved list offline, owning a magazine through the free-product API, downloading,
 * pausing, continuing and deleting it from its tile or long-press menu, and the group view,
 * large-cover popup, header page, banner and cover cache. rows() rebuilds every row through the
 * list adapter and joins their texts, so tests match parts such as "Harbour Life|Download|Read|".
 * Checks on one tile use SearchAccountTest.texts on that view instead. own() uses the token and
 * uid that Ton holds after start().
 */
package com.valnomex.wl.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.valnomex.datainterface.api.ApiHlp;
import com.valnomex.datainterface.magdl.AsyncMagDL;
import com.valnomex.datainterface.sdcard.FileCache;
import com.valnomex.datainterface.sdcard.SdStorageScramble;
import com.valnomex.wl.global.MainActivityBase;
import com.valnomex.wl.global.WebviewPopup;
import com.valnomex.wl.global.async.AsyncTaskStack;
import com.valnomex.wl.global.stpo.StGoogleAnalytics;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.maglib.MagLibMainStartView;
import com.valnomex.wl.view.maglib.list.MagDvlView;
import com.valnomex.wl.view.maglib.support.LargeMagPopup;
import com.valnomex.wl.view.maglib.support.MagLibHeaderWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.ReplacementServer;
import testsupport.App;

/** Library tab jobs, from the launcher with the replacement server behind it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class LibraryTest {
	ReplacementServer server;

	@Before
	public void setUp() {
		// Cleared before the server starts, so tasks from an earlier test can't run against it.
		AsyncTaskStack.removeAllTasks();
		server = ReplacementServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts the launcher and waits until the library rows show the text. */
	static MainActivityBase start(String shown) {
		MainActivityBase a = Robolectric.buildActivity(MainActivityBase.class).setup().get();
		// Waits up to 20 s for the sync to fill the list.
		App.idleUntil(() -> rows(a).contains(shown), 20000);
		return a;
	}

	/** The texts of all library rows as the adapter makes them, "|" after each. */
	static String rows(MainActivityBase a) {
		ListView list = ((MagLibMainStartView) a.magLibView.getChildAt(0)).listView;
		StringBuilder s = new StringBuilder();
		// The adapter is checked on every pass, so a list with no adapter yet gives an empty
		// string.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			for (android.widget.TextView t : App.texts(list.getAdapter().getView(i, null, list)))
				s.append(t.getText()).append('|');
		return s.toString();
	}

	@Test
	public void syncShowsLibraryAndOfflineTheSavedList() {
		MainActivityBase a = start("Motoring");
		assertTrue(rows(a), rows(a).contains("Travel and Home|more...|Harbour Life|Free|Garden Weekly|Free|Motoring|"));
		assertTrue(rows(a), rows(a).contains("City Motors|Buy, $0.99|"));
		// The same web view is looked up as the banner in a later test; its HTML comes from the
		// server.
		assertTrue(shadowOf((WebView) a.findViewById(3444)).getLastLoadDataWithBaseURL().data.contains("new issues every week"));
		App.withText(a.magLibView, "Subscribe");
		App.withText(a.magLibView, "About");
		// The server goes away: the next start shows the list saved from the last sync.
		String url = server.baseUrl();
		server.stop();
		// The property keeps the stopped server's address, so the start below can show City Motors
		// only from the list saved by the sync above.
		System.setProperty(ReplacementServer.PROPERTY, url);
		start("City Motors");
	}

	/** The account gets Harbour Life as the free unlock does, and the library syncs again; returns its tile. */
	static View own(MainActivityBase a) {
		// Expects result code 100 from the call before the reload syncs the library again.
		assertEquals(100, ApiHlp.callApi("purchase/", "addFreeProduct", Ton.get().getTokenUid(), "id", "p11").getCode());
		a.forceReload();
		App.idleUntil(() -> rows(a).contains("Harbour Life|Download|Read|"), 20000);
		// The tile is the parent of the title's text view.
		return (View) App.withText(a.magLibView, "Harbour Life").getParent();
	}

	@Test
	public void downloadThenDelete() {
		MainActivityBase a = start("Harbour Life");
		View tile = own(a);
		App.withText(tile, "Download").performClick();
		// The tile itself follows the download (rows() would rebind the download to new views).
		App.idleUntil(() -> SearchAccountTest.texts(tile).contains("Delete|Read|"), 20000);
		App.withText(tile, "Read").performClick();
		// Product p11 is read as magazine 11.
		assertEquals("11", shadowOf(a).getNextStartedActivity().getStringExtra("magId"));
		App.withText(tile, "Delete").performClick();
		// Deletion asks first; the positive button confirms it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.idleUntil(() -> rows(a).contains("Harbour Life|Download|Read|"), 5000);
		assertFalse(SdStorageScramble.getMagFilePath("11").exists());
	}

	/** Pages come slowly, so the tile's progress shows and Pause stops the download mid-way. */
	@Test
	public void pauseStopsDownloadAndContinueOpensReader() {
		MainActivityBase a = start("Harbour Life");
		View tile = own(a);
		// Each file now comes 300 ms late, so the download is still running when Pause is tapped.
		server.setFileDelay(300);
		App.withText(tile, "Download").performClick();
		App.idleUntil(() -> SearchAccountTest.texts(tile).contains("%|Pause|Read|"), 20000);
		App.withText(tile, "Pause").performClick();
		App.idleUntil(() -> SearchAccountTest.texts(tile).equals("Harbour Life|Delete|Continue|"), 20000);
		int percent = AsyncMagDL.getDownloadedPercent(a, "11");
		// A percentage strictly between 0 and 100 shows the pause stopped the download part way;
		// the message gives the value.
		assertTrue(percent + "%", percent > 0 && percent < 100);
		App.withText(tile, "Continue").performClick();
		assertEquals("11", shadowOf(a).getNextStartedActivity().getStringExtra("magId"));
	}

	/** Long-presses the tile's cover and taps the menu's button that shows the text. */
	static void menu(View tile, String button) {
		// A long press on the cover view (id 667) opens an alert dialog whose buttons are then
		// found by their text.
		tile.findViewById(667).performLongClick();
		App.withText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), button).performClick();
		App.idle(100);
	}

	@Test
	public void longPressMenuWhenPurchaseButtonsHidden() {
		// With purchase buttons hidden, the tile shows only its title and progress, so every
		// action goes through the long-press menu.
		server.setSetting("hide_purchase_buttons", true);
		MainActivityBase a = start("Harbour Life");
		assertEquals(100, ApiHlp.callApi("purchase/", "addFreeProduct", Ton.get().getTokenUid(), "id", "p11").getCode());
		a.forceReload();
		// Waits until the owned tile's cover takes long presses, which shows the menu is ready.
		App.idleUntil(() -> App.texts(a.magLibView).stream().anyMatch(t -> t.getText().toString().equals("Harbour Life")
				&& ((View) t.getParent()).findViewById(667).isLongClickable()), 20000);
		View tile = (View) App.withText(a.magLibView, "Harbour Life").getParent();
		server.setFileDelay(300);
		menu(tile, "Download");
		App.idleUntil(() -> SearchAccountTest.texts(tile).endsWith("%|"), 20000);
		menu(tile, "Pause");
		App.idleUntil(() -> SearchAccountTest.texts(tile).equals("Harbour Life|"), 20000);
		int percent = AsyncMagDL.getDownloadedPercent(a, "11");
		assertTrue(percent + "%", percent > 0 && percent < 100);
		menu(tile, "Continue");
		// Waits for the full download; the tile then shows only its title again.
		App.idleUntil(() -> AsyncMagDL.getDownloadedPercent(a, "11") == 100 && SearchAccountTest.texts(tile).equals("Harbour Life|"), 20000);
		menu(tile, "Delete");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.idle(100);
		assertEquals(0, AsyncMagDL.getDownloadedPercent(a, "11"));
		assertFalse(SdStorageScramble.getMagFilePath("11").exists());
	}

	@Test
	public void moreOpensGroupThatExitRowAndBackLeave() {
		MainActivityBase a = start("more...");
		// The first pass leaves the group by tapping its Travel and Home row, the second by
		// pressing back.
		for (int i = 0; i < 2; i++) {
			((View) App.withText(a.magLibView, "more...").getParent()).performClick();
			App.idle(1000);
			assertTrue(a.magLibView.isInGroup());
			assertTrue(SearchAccountTest.texts(a.magLibView.groupView), SearchAccountTest.texts(a.magLibView.groupView)
					.startsWith("Travel and Home|Harbour Life|Free|Garden Weekly|Free|Coast Walks|Free|"));
			if (i == 0)
				((View) App.withText(a.magLibView.groupView, "Travel and Home").getParent()).performClick();
			else
				a.onBackPressed();
			App.idle(1000);
			assertFalse(a.magLibView.isInGroup());
			// Leaving the group shows the main library view again.
			assertEquals(View.VISIBLE, a.magLibView.getChildAt(0).getVisibility());
		}
	}

	/** The screen's shorter side less 20 is the 720 px width of Garden Weekly's cover, so the cover needs no scaling. */
	@Test
	@Config(qualifiers = "w740dp-h1000dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void coverTapShowsLargeCoverOrOpensReader() {
		MainActivityBase a = start("Harbour Life");
		View tile = (View) App.withText(a.magLibView, "Garden Weekly").getParent();
		tile.findViewById(667).performClick();
		LargeMagPopup popup = (LargeMagPopup) ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		App.idleUntil(() -> popup.largeMagImg.getDrawable() != null, 20000);
		// The large cover's bitmap must still be usable while the popup shows.
		assertFalse(((BitmapDrawable) popup.largeMagImg.getDrawable()).getBitmap().isRecycled());
		popup.findViewById(R.id.wl_large_mag_popup).performClick();
		assertFalse(popup.isShowing());
		// Once the account owns it, the tile offers Download and Read, and the cover opens the reader.
		tile = own(a);
		tile.findViewById(667).performClick();
		assertEquals("11", shadowOf(a).getNextStartedActivity().getStringExtra("magId"));
	}

	@Test
	public void headerButtonOpensPageAndBannerTapIsTracked() {
		MainActivityBase a = start("Harbour Life");
		App.withText(a.magLibView, "About").performClick();
		WebviewPopup popup = (WebviewPopup) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(popup.webView).getLastLoadDataWithBaseURL().data.contains("About Valnomex Kiosk"));
		WebView banner = a.findViewById(3444);
		((MagLibHeaderWebView.JavaScriptInterface) shadowOf(banner).getJavascriptInterface("JSInterface")).sendClickHit();
		App.idle(100);
		assertTrue(Ton.stGA().getTracker(StGoogleAnalytics.TrackerName.APP_TRACKER).sentHits.toString().contains("&ea=Date, &ec=Header Tapped"));
	}

	@Test
	public void rotationRefreshesRows() {
		MainActivityBase a = start("Harbour Life");
		// Passes the current configuration, which the launcher handles like a rotation; the rows
		// must come back.
		a.onConfigurationChanged(a.getResources().getConfiguration());
		App.idle(1000);
		assertTrue(rows(a).contains("Harbour Life|Free|"));
	}

	@Test
	public void coverGalleryShowsArticleCovers() {
		MainActivityBase a = start("Harbour Life");
		// Built directly and never attached; loadHeavyData starts the cover loading.
		CoverGalleryView g = new CoverGalleryView(a, null);
		g.loadHeavyData();
		App.idleUntil(() -> g.coverGallery.getAdapter() != null, 10000);
		assertEquals(1, g.coverGallery.getAdapter().getCount());
	}

	/** A cover that the server can't find leaves no file in the image cache. */
	@Test
	public void missingCoverIsNotCached() throws Exception {
		// Frees the image-fetch slots so the tile's fetch isn't left waiting.
		App.freeImageFetchSlots();
		server.setFilesMissing(true);
		MagDvlView tile = (MagDvlView) App.withText(start("Harbour Life").magLibView, "Harbour Life").getParent();
		// Waits until the fetch is gone or finished, so the cache check below sees its result.
		App.idleUntil(() -> tile.imageFetcher == null || tile.imageFetcher.getStatus() == AsyncTask.Status.FINISHED, 10000);
		// The cache file's name is derived from the thumbnail's service address.
		assertFalse(FileCache.getHashedFileName(tile.parentData.getThumbService()).exists());
	}
}
