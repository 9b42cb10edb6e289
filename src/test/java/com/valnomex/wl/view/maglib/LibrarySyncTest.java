package com.valnomex.wl.view.maglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.valnomex.datainterface.api.json.JsonMagazine;
import com.valnomex.datainterface.sdcard.CredentialsManager;
import com.valnomex.wl.global.MainActivityBase;
import com.valnomex.wl.global.stpo.StPo;
import com.valnomex.wl.global.stpo.Ton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.ReplacementServer;
import testsupport.App;

/** The launcher against the replacement server: guest account, settings and the library sync. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class LibrarySyncTest {

	private ReplacementServer server;

	@Before
	public void startServer() {
		server = ReplacementServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void launcherCreatesGuestFetchesSettingsAndListsTheServersLibrary() {
		MainActivityBase activity = Robolectric.buildActivity(MainActivityBase.class).setup().get();
		App.idleUntil(() -> !App.texts(activity.magLibView).isEmpty() && Ton.get().magazineList != null, 20000);

		JSONObject credentials = CredentialsManager.getJSON();
		assertTrue(credentials.optString("guestUid").startsWith("g"));
		assertFalse(credentials.optString("guestToken").isEmpty());
		// Kept in the app's own folder, not on shared storage.
		assertTrue(new File(activity.getFilesDir(), "credentials").exists());
		assertTrue(Ton.stSettingsManager().isInitalized());
		assertEquals("Valnomex Kiosk", Ton.stSettingsManager().getAppName());

		App.withText(activity.magLibView, "Travel and Home");
		App.withText(activity.magLibView, "Harbour Life");
		List<String> names = new ArrayList<>();
		for (Object magazine : Ton.get().magazineList) {
			names.add(((JsonMagazine) magazine).jName());
		}
		assertEquals(List.of("Harbour Life", "Garden Weekly", "Coast Walks", "City Motors"), names);
	}

	@Test
	public void libraryFallsBackWhenTheServerAnswersAnError() {
		// An API path the server does not know: every call answers an error code.
		String url = server.baseUrl();
		System.setProperty(ReplacementServer.PROPERTY, url.replace("/v8/", "/v0/"));
		MainActivityBase activity = Robolectric.buildActivity(MainActivityBase.class).setup().get();
		App.idleUntil(() -> !App.texts(activity.magLibView).isEmpty(), 20000);

		App.withText(activity.magLibView, "No data from server...");
		// No guest account could be made, so there is no login; the server is back for a search.
		assertSame(StPo.LoggedInType.NotLoggedIn, Ton.get().getLoggedInType());
		System.setProperty(ReplacementServer.PROPERTY, url);
		activity.searchView.searchBox.setText("garden");
		activity.searchView.searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		App.idleUntil(() -> activity.searchView.listView.getAdapter() != null, 10000);

		// A store that answers success without a category list: the sync still ends, with the header buttons.
		server.setData("categories", null);
		MainActivityBase empty = Robolectric.buildActivity(MainActivityBase.class).setup().get();
		ListView list = ((MagLibMainStartView) empty.magLibView.getChildAt(0)).listView;
		App.idleUntil(() -> list.getAdapter() != null, 20000);
		App.withText(empty.magLibView, "About");

		// A server that can't be reached at all: the first start still falls back.
		System.setProperty(ReplacementServer.PROPERTY, "http://127.0.0.1:1/api/v8/");
		MainActivityBase offline = Robolectric.buildActivity(MainActivityBase.class).setup().get();
		App.idleUntil(() -> !App.texts(offline.magLibView).isEmpty(), 20000);
		App.withText(offline.magLibView, "No data from server...");
	}
}
