/*
 * Handles Urban Airship push callbacks. It logs channel registration, shows a received push as an
 * in-app alert while the main activity is visible, and decides how to open the main activity from
 * a tapped notification based on MainActivityBase.State. Background pushes and dismissals are
 * ignored, and action buttons are not handled here.
 */
package com.valnomex.wl.global.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valnomex.wl.global.MainActivityBase;
import com.valnomex.wl.global.stpo.Ton;
import com.urbanairship.push.BaseIntentReceiver;
import com.urbanairship.push.PushMessage;

public class IntentReceiver extends BaseIntentReceiver
{
    private static final String TAG = "com.example.serviceTest.IntentReceiver";

    @Override
    protected void onChannelRegistrationSucceeded(Context context, String channelId)
    {
        Log.i(TAG, "Channel registration updated. Channel Id:" + channelId + ".");
    }

    @Override
    protected void onChannelRegistrationFailed(Context context)
    {
        Log.e(TAG, "Urban Airship: Channel registration failed.");
    }

    @Override
    protected void onPushReceived(Context context, PushMessage message, int id)
    {
        if(MainActivityBase.State == MainActivityBase.AppState.VISIBLE)
        {
            // While the app is on screen, the message is shown as an alert and its tray
            // notification is cancelled by id, so it does not appear twice; in any other state the
            // notification is left as posted.
            Ton.get().showAlertDialog(message.getTitle(), message.getAlert());
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
        }
    }

    @Override
    protected void onBackgroundPushReceived(Context context, PushMessage message)
    {

    }

    @Override
    protected boolean onNotificationOpened(Context context, PushMessage message, int notificationId)
    {
        Log.i(TAG, "User clicked notification. Alert: " + message.getAlert());

        Intent launch = new Intent(context, MainActivityBase.class);

        switch (MainActivityBase.State)
        {
            case VISIBLE:
                //n/a
                break;

            case INVISIBLE:
                // The activity still exists, so CLEAR_TOP with SINGLE_TOP brings it forward and
                // delivers the intent to it instead of creating a new instance; NEW_TASK is needed
                // to start an activity from a receiver context.
                launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(launch);
                break;

            case DEAD:
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
                break;
        }

        // Returning true reports the open as handled here, including the VISIBLE case where
        // nothing is launched.
        return true;
    }

    @Override
    protected boolean onNotificationActionOpened(Context context, PushMessage message, int notificationId, String buttonId, boolean isForeground)
    {
        return false;
    }

    @Override
    protected void onNotificationDismissed(Context context, PushMessage message, int notificationId)
    {

    }
}
