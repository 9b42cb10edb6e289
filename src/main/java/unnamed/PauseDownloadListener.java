/*
 * Pause button of the long-press dialog: does the same as the row's pause button, but reaches the
 * view through the owning long-click listener.
 */
package unnamed;

import android.content.DialogInterface;

import com.valnomex.datainterface.magdl.AsyncMagDL;
import com.valnomex.datainterface.magdl.AsyncMagDLparams;
import com.valnomex.wl.global.stpo.StPo.LoggedInType;
import com.valnomex.wl.global.stpo.Ton;

final class PauseDownloadListener implements DialogInterface.OnClickListener 
{
	private MagLongClickListener owner;
	
	PauseDownloadListener(MagLongClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		if(Ton.get().getLoggedInType() != LoggedInType.NotLoggedIn)
		{
			// Only the remote id is set before asking AsyncMagDL for the matching instance; null
			// means nothing to pause.
			AsyncMagDLparams dlParams = new AsyncMagDLparams();
			dlParams.setRemoteId(owner.v.parentData.getMagId());
			
			AsyncMagDL magDl = AsyncMagDL.getInstance(false, null, dlParams);
			
			if(magDl != null)
			{
				//set the download to not continue
				magDl.continueDownloading(false);
				
				//reload the listener interface
				magDl.reloadListenerInterface(owner.v.getDlInterface());
			}
			// Runs whether or not a download was found.
			owner.v.loadButtonState();
		}
	}
}
