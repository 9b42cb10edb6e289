/*
 * When run, passes the stored activity and JSON object to the header web view's updateButtons, so
 * the header buttons can be updated from a queued task.
 */
package unnamed;

import android.app.Activity;

import com.valnomex.wl.view.maglib.MagLibMainStartView;

import org.json.JSONObject;

public final class HeaderButtonsUpdateRunnable implements Runnable{
    private MagLibMainStartView view;

    private final Activity activity;
    private final JSONObject jsonObject;


    public HeaderButtonsUpdateRunnable(MagLibMainStartView view, Activity activity, JSONObject jsonObject){
        this.view = view;
        this.activity = activity;
        this.jsonObject = jsonObject;
    }

    @Override
    public final void run(){
        view.headerWebView.updateButtons(this.activity, this.jsonObject);
    }
}
