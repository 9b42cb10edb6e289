package unnamed;

import android.content.DialogInterface;

import com.valnomex.wl.global.stpo.StPo.LoggedInType;
import com.valnomex.wl.global.stpo.Ton;

final class DeleteMagNeutralListener implements DialogInterface.OnClickListener 
{
	private MagLongClickListener owner;
	
	DeleteMagNeutralListener(MagLongClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		//confirm the delete on click
		// Not logged in means nothing happens; otherwise the deletion goes through the confirm
		// dialog first.
		if(Ton.get().getLoggedInType() != LoggedInType.NotLoggedIn)
		{
			owner.v.showDeleteMagConfirmDialog(owner.v.parentData.getMagId());
		}
	}
}
