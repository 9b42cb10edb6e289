/*
 * Uploads batched analytics events. It asks the database adapter for a pending batch and posts its
 * payload as the form field data to the tracking endpoint. It deletes the batch only when the
 * server answers exactly "1\n". On a network, read or memory failure the error is logged and the
 * events stay stored for a later run.
 */
package unnamed;

import android.util.Log;

import com.mixpanel.android.mpmetrics.Global;
import com.mixpanel.android.mpmetrics.MPMetrics;
import com.mixpanel.android.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class EventSubmitTask implements Runnable {
    private MPMetrics metrics;

    public EventSubmitTask(MPMetrics metrics) {
        this.metrics = metrics;
    }

    public final void run() {
        // [0] identifies the stored events, [1] is the payload to send
        String[] data = this.metrics.mDbAdapter.generateDataString();
        // A null result means there is nothing to send, so no connection is made.
        if(data != null) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(MPMetrics.track_endpoint);

            try {
                // The body is a single form field, URL-encoded by UrlEncodedFormEntity.
                ArrayList params = new ArrayList(1);
                params.add(new BasicNameValuePair("data", data[1]));
                post.setEntity(new UrlEncodedFormEntity(params));
                HttpEntity entity = client.execute(post).getEntity();
                if(entity != null) {
                    try {
                        String result = StringUtils.inputStreamToString(entity.getContent());
                        if(Global.DEBUG) {
                            Log.d("SubmitTask", "HttpResponse result: " + result);
                        }

                        // Any other reply, even "1" without the trailing newline, leaves the
                        // events stored for another attempt.
                        if(result.equals("1\n")) {
                            this.metrics.mDbAdapter.cleanupEvents(data[0]);
                        }
                    } catch (IOException e) {
                        Log.e("SubmitTask", "SubmitTask", e);
                    } catch (OutOfMemoryError e) {
                        Log.e("SubmitTask", "SubmitTask", e);
                    }
                }
            } catch (ClientProtocolException e) {
                Log.e("SubmitTask", "SubmitTask", e);
            } catch (IOException e) {
                Log.e("SubmitTask", "SubmitTask", e);
            }
        }

    }
}
