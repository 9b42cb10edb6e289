/*
 * Makes one raw server call with the stored timeout, URL, token and parameters, and stores the
 * response in the static ApiHlp.threadReturnString. Readers must wait for run to finish, and each
 * run overwrites the previous result.
 */
package unnamed;

import com.valnomex.datainterface.api.ApiHlp;
import com.valnomex.datainterface.api.PapTokenUid;
import com.valnomex.datainterface.api.ValnomexApi;

import java.util.HashMap;

public final class ServerCallRunnable implements Runnable{
    private final int apiCallTimeout;
    private final String url;
    private final PapTokenUid tokenUid;
    private final HashMap params;

    public ServerCallRunnable(int apiCallTimeout, String url, PapTokenUid tokenUid, HashMap params){
        this.apiCallTimeout = apiCallTimeout;
        this.url = url;
        this.tokenUid = tokenUid;
        this.params = params;
    }

    @Override
    public final void run(){
        ApiHlp.threadReturnString = ValnomexApi.serverCallRaw(apiCallTimeout, url, tokenUid, params);
    }
}
