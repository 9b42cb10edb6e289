/*
 * Makes one API call with the given timeout, endpoint, token and parameters, and publishes the
 * result through a static field on ApiHlp for the caller to read.
 */
package unnamed;

import com.valnomex.datainterface.api.ApiHlp;
import com.valnomex.datainterface.api.PapTokenUid;
import com.valnomex.datainterface.api.ValnomexApi;

import java.util.HashMap;

/**
 * Makes the server call and stores the returned PapJson in ApiHlp.
 */
public final class JsonServerCallRunnable implements Runnable
{

	private final int apiCallTimeout;
    private final String apiMode;
    
	private final String apiCall;
	
	private final PapTokenUid papTokenUid;
	
	private final HashMap params;
	
	public JsonServerCallRunnable(int apiCallTimeout, String apiMode, 
			String apiCall, 
			PapTokenUid papTokenUid, 
			HashMap params)
	{
		this.apiCallTimeout = apiCallTimeout;
		this.apiMode = apiMode;
		this.apiCall = apiCall;
		this.papTokenUid = papTokenUid;
		this.params = params;
	}
	
	@Override
	public final void run() 
	{
		// The endpoint is mode followed by call with no separator added; each run overwrites the
		// shared static field.
		ApiHlp.threadReturnPapJson = ValnomexApi.serverCall(this.apiCallTimeout, this.apiMode+this.apiCall, this.papTokenUid, this.params);
	}
}
