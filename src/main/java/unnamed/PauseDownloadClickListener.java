/*
 * Pause button on a magazine row: when logged in, it asks AsyncMagDL for the instance matching
 * this magazine's id; if one exists, it stops it continuing and points its progress callbacks back
 * at the row, then refreshes the row's buttons.
 */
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
	
	@Override
	public synchronized final void onClick(View view) 
	{
		if(Ton.get().getLoggedInType() != LoggedInType.NotLoggedIn)
		{
			AsyncMagDLparams dlParams = new AsyncMagDLparams();
			dlParams.setRemoteId(v.parentData.getMagId());
			
			// A null result means no download to pause; the buttons are still reloaded.
			AsyncMagDL magDl = AsyncMagDL.getInstance(false, null, dlParams);
			
			if(magDl != null)
			{
				//set the download to not continue
				magDl.continueDownloading(false);
				
				//reload the listener interface
				magDl.reloadListenerInterface(v.getDlInterface());
				
			}
			//load button
			v.loadButtonState();
		}
	}

}
