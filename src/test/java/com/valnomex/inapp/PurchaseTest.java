package com.valnomex.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.valnomex.inapp.helpers.IabHelper;
import com.valnomex.inapp.helpers.Purchase;
import com.valnomex.wl.global.MainActivityBase;
import com.valnomex.wl.library.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.ReplacementServer;
import testsupport.App;

/** Free and paid unlocks from the library's tiles, as a guest who skips the login page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class PurchaseTest {
	private ReplacementServer server;
	private MainActivityBase lib;

	@Before
	public void start() {
		server = ReplacementServer.start();
		IabHelper.setTestPurchase(null);
		lib = Robolectric.buildActivity(MainActivityBase.class).setup().get();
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
	private Intent tap(Activity from, String button) {
		App.withText(from.getWindow().getDecorView(), button).performClick();
		App.idle(500);
		ShadowDialog.getLatestDialog().onBackPressed();
		App.idle(500);
		return shadowOf(from).getNextStartedActivity();
	}

	private Activity buy(Purchase purchase) {
		IabHelper.setTestPurchase(purchase);
		((ListView) ((ViewGroup) lib.magLibView.getChildAt(0)).getChildAt(0)).setSelection(2);
		App.idle(500);
		Activity inApp = Robolectric.buildActivity(InAppActivity.class, tap(lib, "Buy, $0.99")).setup().get();
		App.idle(1000);
		return inApp;
	}

	private static Purchase purchase(int state) throws Exception {
		return new Purchase(IabHelper.ITEM_TYPE_INAPP, "{\"purchaseToken\":\"t\",\"purchaseState\":" + state + "}", "sig");
	}

	private String hits() {
		String all = "";
		for (Tracker t : GoogleAnalytics.getInstance(lib).getTrackers())
			all += t.sentHits;
		return all;
	}

	private String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void freeMagazineUnlocksAndOpensReader() {
		assertEquals("11", tap(lib, "Free").getStringExtra("magId"));
		assertTrue(hits().contains("&ea=Free"));
		// A server that does not know the account refuses: an alert, no reader.
		server.stop();
		server = ReplacementServer.start();
		assertNull(tap(lib, "Free"));
		assertEquals(lib.getString(R.string.stpo_failed_internet), alert());
	}

	@Test
	public void paidMagazineUnlocksOnlyWhenServerAcceptsPurchase() throws Exception {
		Activity inApp = buy(null);
		assertTrue(inApp.isFinishing());
		assertNull(shadowOf(inApp).getNextStartedActivity());
		inApp = buy(purchase(1)); // a cancelled purchase: refused
		assertNull(shadowOf(inApp).getNextStartedActivity());
		assertEquals(lib.getString(R.string.billing_alert_purchase_unexpected_error), alert());
		inApp = buy(purchase(0));
		assertEquals("12", shadowOf(inApp).getNextStartedActivity().getStringExtra("magId"));
		assertTrue(hits().contains("&ea=Purchase Made") && hits().contains("&ea=Paid"));
	}
}
