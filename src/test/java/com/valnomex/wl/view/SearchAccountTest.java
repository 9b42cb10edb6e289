/*
 * Robolectric tests that drive the launcher activity against a fresh ReplacementServer per test,
 * tapping the Search and Account tabs and checking the rows, dialogs, popups and intents that
 * follow. Each test starts the library through LibraryTest.start, then moves the main looper with
 * App.idle or App.idleUntil so background work ends before the asserts. The texts, row and search
 * helpers find and tap views by their shown text. Login state lives in Ton.get() across tests, so
 * a test that logs in logs out again before it ends.
 */
package com.valnomex.wl.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.valnomex.datainterface.api.ApiHlp;
import com.valnomex.datainterface.api.PapTokenUid;
import com.valnomex.inapp.InAppActivity;
import com.valnomex.datainterface.sdcard.FileCache;
import com.valnomex.datainterface.sdcard.SdStorageScramble;
import com.valnomex.wl.global.MainActivityBase;
import com.valnomex.wl.global.async.AsyncTaskStack;
import com.valnomex.wl.global.SimpleWebViewPopup;
import com.valnomex.wl.global.WebviewPopup;
import com.valnomex.wl.global.stpo.StPo;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.search.SearchMagDvlView;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;
import testsupport.App;

/** Search and Account tab jobs, from the launcher with the replacement server behind it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class SearchAccountTest {
	/**
	 * Made in setUp and stopped in tearDown, so each test talks to its own server;
	 * userButtonAndFeedback also stops it partway to test a start with no server.
	 */
	ReplacementServer server;

	@Before
	public void setUp() {
		// Empties the static AsyncTaskStack before the server starts, so tasks queued by an
		// earlier test do not run during this one.
		AsyncTaskStack.removeAllTasks();
		server = ReplacementServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Joins the text of every visible, non-empty text view under v, each followed by '|', so a
	 * result row reads as "Garden Weekly|s. 5|Free|" and asserts can compare one whole string.
	 */
	static String texts(View v) {
		StringBuilder s = new StringBuilder();
		for (android.widget.TextView t : App.texts(v))
			s.append(t.getText()).append('|');
		return s.toString();
	}

	/** Taps the account row that shows the text. */
	static void row(MainActivityBase a, String text) {
		((View) App.withText(a.accountView, text).getParent()).performClick();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void searchShowsProgressThenRows() throws Exception {
		MainActivityBase a = LibraryTest.start("Harbour Life");
		App.withText(a.toolbar, "Search").performClick();
		App.idle(500);
		ListView list = a.searchView.listView;
		// An empty keyword is submitted first: no progress dialog appears, so an empty box starts
		// no search.
		a.searchView.searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertFalse(a.searchView.progressDialog.isShowing());
		a.searchView.searchBox.setText("tools");
		a.searchView.searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A real keyword shows the dialog at once, before any looper time passes; it is closed
		// again by the time the adapter is set.
		assertTrue(a.searchView.progressDialog.isShowing());
		App.idleUntil(() -> list.getAdapter() != null, 10000);
		assertFalse(a.searchView.progressDialog.isShowing());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Garden Weekly|s. 5|Free|", texts(list.getAdapter().getView(0, null, list)));
		// A thumbnail of just the row's cover size (144x193) is kept whole and draws.
		SearchMagDvlView row = (SearchMagDvlView) search(a, "coast");
		Drawable placeholder = row.cover.getDrawable();
		// The cover starts with a placeholder drawable, so a changed drawable means the thumbnail
		// fetch finished and was applied.
		App.idleUntil(() -> row.cover.getDrawable() != placeholder, 10000);
		row.cover.getDrawable().draw(new Canvas(Bitmap.createBitmap(144, 193, Bitmap.Config.ARGB_8888)));
		// Reading the cached thumbnail leaves the file closed.
		String thumb = FileCache.getHashedFileName(row.parentData.getThumbService()).getCanonicalPath();
		// Each entry of /proc/self/fd is a link to a file this process has open; resolving each
		// one and comparing it with the cache file's path shows that none points at the thumbnail.
		for (File fd : new File("/proc/self/fd").listFiles())
			assertNotEquals(thumb, fd.getCanonicalPath());
		a.searchView.searchBox.setText("zzz");
		a.searchView.searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A keyword with no match leaves an adapter with zero rows rather than the earlier
		// results.
		App.idleUntil(() -> list.getAdapter().getCount() == 0, 10000);
	}

	/** Searches the keyword on the Search tab and returns the first result row. */
	static View search(MainActivityBase a, String keyword) {
		ListView list = a.searchView.listView;
		a.searchView.searchBox.setText(keyword);
		a.searchView.searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The dialog is shown right after the search is submitted, and the adapter from an earlier
		// search may already be set, so the closed dialog is what marks this search's rows as
		// loaded.
		App.idleUntil(() -> !a.searchView.progressDialog.isShowing() && list.getAdapter() != null, 10000);
		return list.getAdapter().getView(0, null, list);
	}

	@Test
	public void searchReadOpensReaderAtPageAndBuyGoesToPurchase() throws Exception {
		MainActivityBase a = LibraryTest.start("Harbour Life");
		// Logs in through the API and hands the token and uid to Ton, so the app's later calls act
		// as this user; the next call expects code 100 when adding product p13 to the account.
		org.json.JSONObject login = ApiHlp.callApi("user/", "login", null, "username", "reader", "password", "kiosk-pass").getJson();
		Ton.get().loginUser(login.getString("token"), login.getString("uid"));
		assertEquals(100, ApiHlp.callApi("purchase/", "addFreeProduct", Ton.get().getTokenUid(), "id", "p13").getCode());
		App.withText(a.toolbar, "Search").performClick();
		App.idle(500);
		App.withText(search(a, "tools"), "Read").performClick();
		assertEquals("13", shadowOf(a).getNextStartedActivity().getStringExtra("magId"));
		// The bookmark is saved in the background, so fetchBookmark is polled until it answers 100
		// before its stored page is checked.
		App.idleUntil(() -> ApiHlp.callApi("user/", "fetchBookmark", Ton.get().getTokenUid(), "magazineId", "13").getCode() == 100, 5000);
		assertEquals(5, ApiHlp.callApi("user/", "fetchBookmark", Ton.get().getTokenUid(), "magazineId", "13").getJson().getJSONObject("response").getInt("page"));
		App.withText(search(a, "motors"), "Buy").performClick();
		assertEquals(InAppActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Logs out so the shared Ton login does not carry into other tests.
		Ton.get().logoutUser();
	}

	@Test
	public void clearLocalDataAsksThenDeletesFiles() throws Exception {
		// A file of 3 << 20 = 3,145,728 bytes under folder 11 of the files path makes the Account
		// storage row read 3 MB.
		File f = new File(SdStorageScramble.getFilesPath(), "11/page");
		f.getParentFile().mkdirs();
		new RandomAccessFile(f, "rw").setLength(3 << 20);
		MainActivityBase a = LibraryTest.start("Harbour Life");
		App.withText(a.toolbar, "Account").performClick();
		App.idle(1000);
		row(a, "Stored on this device: 3 MB");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the dialog deletes the file, and the row then reads 0 MB.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.idle(500);
		assertFalse(f.exists());
		App.withText(a.accountView, "Stored on this device: 0 MB");
		// While a download runs, clearing is refused with the app's message.
		server.setFileDelay(300);
		View tile = LibraryTest.own(a);
		App.withText(tile, "Download").performClick();
		App.idleUntil(() -> texts(tile).contains("%|Pause|"), 20000);
		row(a, "Stored on this device: 0 MB");
		assertEquals(a.getString(com.valnomex.wl.library.R.string.alert_wait_for_mag_dl), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void loginThroughPopupThenLogout() throws Exception {
		MainActivityBase a = LibraryTest.start("Harbour Life");
		App.withText(a.toolbar, "Account").performClick();
		App.idle(1000);
		row(a, "Log in");
		App.idle(500);
		WebviewPopup popup = (WebviewPopup) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(popup.webView).getLastLoadDataWithBaseURL().data.contains("KD.getResult"));
		// Running the page-load callbacks lets the popup finish loading before its JSInterface
		// object is fetched and called directly, in place of the page's script.
		shadowOf(popup.webView).performSuccessfulPageLoadClientCallbacks();
		WebviewPopup.JavaScriptInterface js = (WebviewPopup.JavaScriptInterface) shadowOf(popup.webView).getJavascriptInterface("JSInterface");
		// The JSON of a login with a wrong password, passed to handleKD, ends in the error toast.
		js.handleKD(ApiHlp.callApi("user/", "login", null, "username", "reader", "password", "nope").getJson().toString());
		assertEquals("Wrong username or password.", ShadowToast.getTextOfLatestToast());
		// The account owns Harbour Life: the library follows the login, and the logout, on its own.
		org.json.JSONObject ok = ApiHlp.callApi("user/", "login", null, "username", "reader", "password", "kiosk-pass").getJson();
		// The product is added with the new token before handleKD, so the library sync that
		// follows the login already sees it owned.
		assertEquals(100, ApiHlp.callApi("purchase/", "addFreeProduct", new PapTokenUid(ok.getString("token"), ok.getString("uid")), "id", "p11").getCode());
		js.handleKD(ok.toString());
		App.idle(1000);
		assertFalse(popup.isShowing());
		assertEquals("u1", Ton.get().getTokenUid().getUid());
		App.idleUntil(() -> LibraryTest.rows(a).contains("Harbour Life|Download|Read|"), 20000);
		row(a, "Log out");
		// Logout switches straight to Guest, not NotLoggedIn; the library row then goes back to
		// Free.
		assertSame(StPo.LoggedInType.Guest, Ton.get().getLoggedInType());
		App.idleUntil(() -> LibraryTest.rows(a).contains("Harbour Life|Free|"), 20000);
		App.idle(500);
		App.withText(a.accountView, "Log in");
	}

	@Test
	public void userButtonAndFeedback() throws Exception {
		// About uses the simple browser and is flagged to reload data after close; Help has
		// neither flag.
		server.setSetting("user_buttons", new org.json.JSONArray("[{label: 'About', url: '{files}about.html', reload_data_after_close: true, use_simple_browser: true}, {label: 'Help', url: '{files}about.html'}]"));
		MainActivityBase a = LibraryTest.start("Harbour Life");
		App.withText(a.toolbar, "Account").performClick();
		App.idle(1000);
		row(a, "About");
		SimpleWebViewPopup popup = (SimpleWebViewPopup) ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing() && shadowOf(popup.webView).getLastLoadedUrl().endsWith("about.html"));
		// The button is flagged: when its page reports success and the popup closes, the settings are fetched again.
		server.setSetting("feedback_address", "mailto:desk@example.com");
		// The settings change before the success callback, so the refetch shows up: a feedback
		// address appears and Help is gone.
		server.setSetting("user_buttons", new org.json.JSONArray("[{label: 'About', url: '{files}about.html'}]"));
		((SimpleWebViewPopup.JavaScriptInterface) shadowOf(popup.webView).getJavascriptInterface("JSInterface")).handleKD("{success: true}");
		App.idle(1000);
		assertFalse(popup.isShowing());
		row(a, "Send feedback");
		// The EXTRA_EMAIL array holds the address without its mailto: prefix.
		assertEquals("desk@example.com", shadowOf(a).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// Offline, the next start has the settings saved from that fetch: one user button.
		String url = server.baseUrl();
		server.stop();
		// The property keeps the stopped server's URL, so the new launcher finds nothing there and
		// has to use the settings it saved.
		System.setProperty(ReplacementServer.PROPERTY, url);
		MainActivityBase b = LibraryTest.start("Harbour Life");
		App.withText(b.toolbar, "Account").performClick();
		App.idle(1000);
		// Exactly one user button, About, plus Send feedback, shows that the second launch used
		// the settings saved from the refetch.
		assertEquals("Stored on this device: 0 MB|Log in|About|Send feedback|", texts(b.accountView));
	}
}
