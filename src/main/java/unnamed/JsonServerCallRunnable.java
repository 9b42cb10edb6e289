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

	private final int serverType;
    private final String baseUrl;
    
	private final String path;
	
	private final PapTokenUid papTokenUid;
	
	/**
	 * Raw map, passed through to serverCall unchanged.
	 */
	private final HashMap papRegisterParams;
	
	public JsonServerCallRunnable(int _serverType, String _baseUrl, 
			String _path, 
			PapTokenUid _papTokenUid, 
			HashMap _papRegisterParams)
	{
		this.serverType = _serverType;
		this.baseUrl = _baseUrl;
		this.path = _path;
		this.papTokenUid = _papTokenUid;
		this.papRegisterParams = _papRegisterParams;
	}
	
	@Override
	public final void run() 
	{
		// The result goes into the static ApiHlp.threadReturnPapJson and overwrites any earlier
		// value. One field serves every run, so it has to be read before the next run.
		ApiHlp.threadReturnPapJson = ValnomexApi.serverCall(this.serverType, this.baseUrl+this.path, this.papTokenUid, this.papRegisterParams);
	}
}
