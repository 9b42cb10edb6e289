/*
 * Sends push broadcasts to the app and checks two paths. A push received while the launcher is
 * resumed shows an alert dialog with the push's title and alert text. An opened notification after
 * the launcher is paused starts the launcher again with new-task, clear-top and single-top flags.
 * push() builds both broadcasts with the same extras; only the action differs.
 */
package com.valnomex.wl.global.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.urbanairship.UAirship;
import com.urbanairship.push.BaseIntentReceiver;
import com.urbanairship.push.PushMessage;
import com.valnomex.wl.global.MainActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ReplacementServer;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class IntentReceiverTest {

	@Test
	public void pushShowsAlertWhileVisibleAndOpenedNotificationBringsLauncher() {
		ReplacementServer server = ReplacementServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// The push library must already be running after app start; this test sets nothing up for
		// it.
		assertTrue(UAirship.isFlying());
		ActivityController<MainActivityBase> launcher = Robolectric.buildActivity(MainActivityBase.class).setup();
		// The launcher is resumed here, so a received push takes the alert path.
		app.sendBroadcast(push(BaseIntentReceiver.ACTION_PUSH_RECEIVED));
		App.idle(500);
		ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("News", alert.getTitle().toString());
		assertEquals("New issue out", alert.getMessage().toString());

		// Pausing takes the launcher out of view before the notification is opened.
		launcher.pause();
		app.sendBroadcast(push(BaseIntentReceiver.ACTION_NOTIFICATION_OPENED));
		App.idle(500);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivityBase.class.getName(), started.getComponent().getClassName());
		// Compared for equality, so no flag beyond these three may be set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.getFlags());
		server.stop();
	}

	private static Intent push(String action) {
		// setPackage limits the broadcast to receivers in the app's package.
		return new Intent(action).setPackage("com.valnomex.wl.library").putExtra(BaseIntentReceiver.EXTRA_NOTIFICATION_ID, 7)
				.putExtra(PushMessage.EXTRA_TITLE, "News").putExtra(PushMessage.EXTRA_ALERT, "New issue out");
	}
}
