package unnamed;

import android.view.View;

import com.valnomex.datainterface.magdl.AsyncMagDL;
import com.valnomex.datainterface.magdl.AsyncMagDLparams;
import com.valnomex.wl.global.stpo.StPo.LoggedInType;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.maglib.list.MagDvlView;

public final class PauseDownloadClickListener implements View.OnClickListener 
{
	
	private MagDvlView v;
	
	public PauseDownloadClickListener(MagDvlView v)
	{
		this.v = v;
	}
	
	/**
	 * Synchronized on this listener instance, so it only orders clicks handled by this instance.
	 */
	@Override
	public synchronized final void onClick(View view) 
	{
		LoggedInType loadedInType = Ton.get().getLoggedInType();
		if(loadedInType != LoggedInType.NotLoggedIn)
		{
			AsyncMagDLparams dlParams = new AsyncMagDLparams();
			dlParams.setRemoteId(v.parentData.getMagId());
			
			// A non-null lookup means a download for this magazine is running. It is told to stop,
			// and its listener is rebound to this view.
			AsyncMagDL query = AsyncMagDL.getInstance(false, null, dlParams);
			
			if(query != null)
			{
				//set the download to not continue
				query.continueDownloading(false);
				
				//reload the listener interface
				query.reloadListenerInterface(v.getDlInterface());
				
			}
			//load button
			v.loadButtonState();
		}
	}

}
