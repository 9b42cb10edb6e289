/*
 * Sets push and location options once the UAirship instance is ready. Notifications get sound but
 * no vibration, the push channel ID is logged, and background location and location updates are
 * switched off. The application argument is not kept.
 */
package unnamed;

import com.valnomex.wl.global.MainApplication;
import com.valnomex.wl.global.StLog;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

public final class AirshipReadyCallback implements UAirship.OnReadyCallback {
    public AirshipReadyCallback(MainApplication application) {
    }

    public final void onAirshipReady(UAirship airship) {
        PushManager pushManager = airship.getPushManager();
        pushManager.setVibrateEnabled(false);
        pushManager.setSoundEnabled(true);
        pushManager.setUserNotificationsEnabled(true);
        StLog.log("UAirship", "ChannelID: " + pushManager.getChannelId());
        airship.getLocationManager().setBackgroundLocationAllowed(false);
        airship.getLocationManager().setLocationUpdatesEnabled(false);
    }
}
