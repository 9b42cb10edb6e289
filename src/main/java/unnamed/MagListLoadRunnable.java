/*
 * Fills the magazine list from a loaded response, or starts a sync instead. With a response and no
 * reload pending, it refreshes the header HTML when online and loads the list; otherwise it starts
 * one sync at a time, flags a rerun if one is already going, and clears the reload flag.
 */
package unnamed;

import android.widget.Toast;

import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.wl.global.MainActivityBase;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.async.ObjectAsyncTask;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.maglib.MagLibMainStartView;

import org.json.JSONException;

public final class MagListLoadRunnable implements Runnable{
    private MagLibMainStartView view;
    private final PapJson json;
    private final boolean cached;

    public MagListLoadRunnable(MagLibMainStartView view, PapJson json, boolean cached){
        this.view = view;
        this.json = json;
        this.cached = cached;
    }

    @Override
    public final void run(){
        // the header html is only refreshed while online
        if (!MainActivityBase.reloadList && json != null) {
            if (Ton.get().isOnline()) {
                try{
                    // Header HTML sits at result.headers.android; a missing key is logged and the
                    // list still loads below.
                    String htmlHeaderLoginButton = json.getJson().getJSONObject("result").getJSONObject("headers").getString("android");
                    view.headerWebView.loadValnomexHtmlData(cached, htmlHeaderLoginButton);
                }catch (JSONException e){
                    StLog.log("Something crashed:", e.toString());
                }
            }
            view.loadPapJsonObjectIntoList(json);
        } else  {
            // isSyncronizing keeps a second sync from starting; reRunSync asks for another pass
            // instead.
            if (!view.isSyncronizing) {
                view.isSyncronizing = true;
                Toast.makeText( Ton.get().getCurrentActivity(), view.getResources().getString(R.string.global_toolbar_synch), Toast.LENGTH_LONG).show();
                Ton.get().loginUserFromPapHash();
                new ObjectAsyncTask( view.getMagLibListObjectAsyncInterface(), null);
            } else {
                view.reRunSync = true;
            }
            MainActivityBase.reloadList = false;
        }

    }
}
