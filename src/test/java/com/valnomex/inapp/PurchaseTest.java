/*
 * Robolectric tests of unlocking magazines and subscriptions against a local ReplacementServer
 * that is started before each test and stopped after it. start builds the library activity, waits
 * for its tiles and clears the analytics hits, so each test sees only its own events. The helpers
 * chain: tapBuy scrolls to the buy button, tap clicks a labelled button, backs out of the login
 * dialog and returns the next started intent, and inApp runs InAppActivity on that intent with a
 * canned billing result set through IabHelper.setTestPurchase. stop clears that canned result so
 * it cannot reach the next test.
 */
package com.valnomex.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.valnomex.datainterface.api.ApiHlp;
import com.valnomex.inapp.helpers.IabHelper;
import com.valnomex.inapp.helpers.Purchase;
import com.valnomex.inapp.util.ValnomexPendingPurchase;
import com.valnomex.wl.global.MainActivityBase;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.ReplacementServer;
import testsupport.App;

/** Unlocks from the library's tiles and its subscribe button, as a guest who skips the login page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class PurchaseTest {
	private ReplacementServer server;
	private ActivityController<MainActivityBase> libC;
	private MainActivityBase lib;

	@Before
	public void start() {
		server = ReplacementServer.start();
		libC = Robolectric.buildActivity(MainActivityBase.class).setup();
		lib = libC.get();
		// The library fills in asynchronously; more than three texts counts as loaded, with a 30
		// 000 ms limit.
		App.idleUntil(() -> App.texts(lib.magLibView).size() > 3, 30000);
		for (Tracker t : GoogleAnalytics.getInstance(lib).getTrackers())
			t.sentHits.clear();
	}

	@After
	public void stop() {
		IabHelper.setTestPurchase(null);
		server.stop();
	}

	/** Taps the button, leaves the login page with back and returns the activity started. */
	private Intent tap(View root, String button) {
		App.withText(root, button).performClick();
		App.idle(500);
		ShadowDialog.getLatestDialog().onBackPressed();
		App.idle(500);
		// Null when nothing was started, which the tests assert as a refusal.
		return shadowOf(lib).getNextStartedActivity();
	}

	private Intent tapBuy() {
		((ListView) ((ViewGroup) lib.magLibView.getChildAt(0)).getChildAt(0)).setSelection(2);
		App.idle(500);
		return tap(lib.magLibView, "Buy, $0.99");
	}

	private Activity buy(Purchase purchase) {
		return inApp(tapBuy(), purchase);
	}

	/** Waits for an alert, checks its message and closes it. */
	private void closeAlert(String part) {
		App.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000);
		assertTrue(alert(), alert().contains(part));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
	}

	private Activity inApp(Intent intent, Purchase purchase) {
		IabHelper.setTestPurchase(purchase);
		// The canned result is set before the activity is built, so the purchase flow it starts
		// already sees it.
		Activity inApp = Robolectric.buildActivity(InAppActivity.class, intent).setup().get();
		App.idle(1000);
		return inApp;
	}

	private static Purchase purchase(int state) throws Exception {
		// The JSON carries a fixed token and the given purchaseState; the tests expect an unlock
		// with 0 and a refusal with 1.
		return new Purchase(IabHelper.ITEM_TYPE_INAPP, "{\"purchaseToken\":\"t\",\"purchaseState\":" + state + "}", "sig");
	}

	private String hits() {
		String all = "";
		// Joins the sent hits of every tracker, so a test can search for an event action such as
		// Free.
		for (Tracker t : GoogleAnalytics.getInstance(lib).getTrackers())
			all += t.sentHits;
		return all;
	}

	private String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void freeMagazineUnlocksAndOpensReader() {
		// The Free tile starts the reader with magId 11 and records a Free event.
		assertEquals("11", tap(lib.magLibView, "Free").getStringExtra("magId"));
		assertTrue(hits().contains("&ea=Free"));
		// A server that does not know the account refuses: an alert, no reader.
		server.stop();
		server = ReplacementServer.start();
		assertNull(tap(lib.magLibView, "Free"));
		assertEquals(lib.getString(R.string.stpo_failed_internet), alert());
	}

	@Test
	public void paidMagazineUnlocksOnlyWhenServerAcceptsPurchase() throws Exception {
		// With no canned purchase the in-app screen finishes without starting anything.
		Activity inApp = buy(null);
		assertTrue(inApp.isFinishing());
		assertNull(shadowOf(inApp).getNextStartedActivity());
		inApp = buy(purchase(1)); // a cancelled purchase: refused
		assertNull(shadowOf(inApp).getNextStartedActivity());
		assertEquals(lib.getString(R.string.billing_alert_purchase_unexpected_error), alert());
		// Only the accepted state opens the reader for magazine 12 and records both purchase
		// events.
		inApp = buy(purchase(0));
		assertEquals("12", shadowOf(inApp).getNextStartedActivity().getStringExtra("magId"));
		assertTrue(hits().contains("&ea=Purchase Made") && hits().contains("&ea=Paid"));
	}

	@Test
	public void purchaseThatCouldNotBeVerifiedIsSyncedOnNextAttempt() throws Exception {
		// A stored purchase with a nonce that the server never issued (111) is dropped with an alert.
		ValnomexPendingPurchase.putPersistedPurchase("{}", "sig", 3, "12");
		assertNull(tapBuy());
		closeAlert("contact us if");
		assertNull(ValnomexPendingPurchase.getPersistedPurchase());
		synchronized (IabHelper.class) { // the consume waits while the server goes out of reach
			buy(purchase(0));
			// A loopback port with no listener makes verification fail once the lock is released,
			// so the purchase stays persisted, which the next wait checks.
			System.setProperty(ReplacementServer.PROPERTY, "http://127.0.0.1:1/");
		}
		App.idleUntil(() -> ValnomexPendingPurchase.getPersistedPurchase() != null, 10000);
		// The real address is restored before the alert is closed, so later calls reach the server
		// again.
		System.setProperty(ReplacementServer.PROPERTY, server.baseUrl());
		closeAlert(lib.getString(R.string.billing_alert_purchase_unexpected_error));
		libC.pause().resume();
		// Synced under another account, the order is answered 110: kept for later, nothing unlocked.
		org.json.JSONObject login = ApiHlp.callApi("user/", "login", null, "username", "reader", "password", "kiosk-pass").getJson();
		Ton.get().loginUser(login.getString("token"), login.getString("uid"));
		App.withText(lib.magLibView, "Buy, $0.99").performClick();
		closeAlert("try again");
		assertNull(shadowOf(lib).getNextStartedActivity());
		assertTrue(ValnomexPendingPurchase.getPersistedPurchase() != null);
		Ton.get().loginGuest();
		Intent reader = tap(lib.magLibView, "Buy, $0.99"); // the popup syncs the stored purchase
		App.idleUntil(() -> ValnomexPendingPurchase.getPersistedPurchase() == null, 10000);
		// The reader may start during tap or only after the sync ends, so either intent is
		// accepted.
		assertEquals("12", (reader != null ? reader : shadowOf(lib).getNextStartedActivity()).getStringExtra("magId"));
		// A subscription stored later (no magazine id) must not take over the synced magazine's id.
		ValnomexPendingPurchase.putPersistedPurchase("{}", "sig", 3, null);
		// Index 3 of the stored record is the magazine id, as passed to putPersistedPurchase.
		assertNull(ValnomexPendingPurchase.getPersistedPurchase()[3]);
	}

	@Test
	public void subscribeBuysTheOfferAsSubscription() throws Exception {
		App.withText(lib.magLibView, "Subscribe").performClick();
		App.idle(500);
		// The offer sits in the option dialog, so the button is looked up in the dialog's window,
		// not the library view.
		Intent intent = tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Subscribe 3 months");
		// A subscription intent is flagged is_subscription and carries no magazine_id.
		assertTrue(intent.getBooleanExtra("is_subscription", false));
		assertNull(intent.getStringExtra("magazine_id"));
		inApp(intent, purchase(0));
		// Bought: a second order is refused as already subscribed.
		inApp(intent, null);
		assertEquals(lib.getString(R.string.alert_already_subscribed), alert());
	}
}
