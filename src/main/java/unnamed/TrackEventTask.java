/*
 * Builds one analytics event and stores it in the database. The JSON holds the event name and a
 * properties object with the token, time, device fields, library name, the super properties and
 * then the caller's properties. After storing, it flushes when test mode is on, or when 40 or more
 * events are stored and the executor has no queued task.
 */
package unnamed;

import android.util.Log;

import com.mixpanel.android.mpmetrics.MPMetrics;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrackEventTask implements Runnable {
    private MPMetrics metrics;
    private String eventName;
    private JSONObject properties;
    private String time;

    public TrackEventTask(MPMetrics metrics, String eventName, JSONObject properties) {
        this.metrics = metrics;
        this.eventName = eventName;
        this.properties = properties;
        // Time is taken at construction, not at run, in whole seconds: 12999 ms becomes "12".
        this.time = Long.toString(System.currentTimeMillis() / 1000L);
    }

    public final void run() {
        JSONObject event = new JSONObject();

        try {
            event.put("event", this.eventName);
            JSONObject eventProperties = new JSONObject();
            eventProperties.put("token", this.metrics.mToken);
            eventProperties.put("time", this.time);
            // Missing device fields are sent as "UNKNOWN" rather than left out.
            eventProperties.put("distinct_id", this.metrics.mDeviceId == null ? "UNKNOWN" : this.metrics.mDeviceId);
            eventProperties.put("carrier", this.metrics.mCarrier == null ? "UNKNOWN" : this.metrics.mCarrier);
            eventProperties.put("model", this.metrics.mModel == null ? "UNKNOWN" : this.metrics.mModel);
            eventProperties.put("version", this.metrics.mVersion == null ? "UNKNOWN" : this.metrics.mVersion);
            eventProperties.put("mp_lib", "android");

            String key;
            Iterator keys;
            // Super properties are copied after the built-in fields, so a super property with the
            // same key replaces one.
            for(keys = this.metrics.mSuperProperties.keys(); keys.hasNext(); eventProperties.put(key, this.metrics.mSuperProperties.get(key))) {
                key = (String)keys.next();
            }

            if(this.properties != null) {
                // Caller properties come last and win any key clash with built-in or super
                // properties.
                for(keys = this.properties.keys(); keys.hasNext(); eventProperties.put(key, this.properties.get(key))) {
                    key = (String)keys.next();
                }
            }

            event.put("properties", eventProperties);
        } catch (JSONException e) {
            // A JSON failure drops the event, and nothing is stored.
            Log.e("MPMetrics", "event", e);
            return;
        }

        int eventCount = this.metrics.mDbAdapter.addEvent(event);
        // && binds tighter than ||: test mode flushes on every event; otherwise a count of 39
        // waits, and 40 flushes only if no other task is queued.
        if(this.metrics.mTestMode || eventCount >= 40 && this.metrics.executor.getQueue().isEmpty()) {
            this.metrics.flush();
        }

    }
}
