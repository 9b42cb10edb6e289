package unnamed;

import android.content.DialogInterface;

import com.valnomex.datainterface.magdl.AsyncMagDL;
import com.valnomex.datainterface.magdl.AsyncMagDLparams;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.maglib.list.MagDvlView;

/**
 * Handles the delete confirmation, but only deletes when no download of this magazine is found.
 */
public final class DeleteConfirmListener implements DialogInterface.OnClickListener 
{
	private MagDvlView v;
	
	private final String magId;
	
	public DeleteConfirmListener(MagDvlView v, String magId)
	{
		this.v = v;
		this.magId = magId;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		//check to see if it's downloading at this moment, if so, do NOT allow this to go through
		AsyncMagDLparams dlParams = new AsyncMagDLparams();
		dlParams.setRemoteId(v.parentData.getMagId());
		dlParams.setMagazineDL(true);
		dlParams.setParentContext(v.getContext());
		dlParams.setTokUid(Ton.get().getTokenUid());
		
		// Used as a lookup of the download for this magazine. A non-null result means one is in
		// progress, so the delete is refused with an alert.
		AsyncMagDL magDl = AsyncMagDL.getInstance(false, null, dlParams);
		
		if(magDl != null)
		{
			//something is downloading, cannot do this right now
			Ton.get().displayAlert(v.getResources().getString(R.string.alert_wait_for_mag_dl));
			return;
		}
		else
		{
			//delete the magazine
			MagDvlView.deleteMagFromDbAndHashMap(Ton.get().getCurrentActivity(), magId);
			// The buttons are refreshed to reflect the removed magazine.
			v.loadButtonState();
		}
	}

}
