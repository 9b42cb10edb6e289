package unnamed;

import android.content.DialogInterface;

import com.valnomex.wl.global.stpo.StPo.LoggedInType;
import com.valnomex.wl.global.stpo.Ton;

final class DeleteNeutralListener implements DialogInterface.OnClickListener 
{
	
	private MagLongClickListener owner;
	
	DeleteNeutralListener(MagLongClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		//confirm the delete on click
		// Does nothing when not logged in; otherwise it asks for confirmation before deleting.
		if(Ton.get().getLoggedInType() != LoggedInType.NotLoggedIn)
		{
			owner.v.showDeleteMagConfirmDialog(owner.v.parentData.getMagId());
		}
	}

}
