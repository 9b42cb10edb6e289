package unnamed;

import android.content.DialogInterface;

import com.valnomex.wl.global.stpo.StPo.LoggedInType;
import com.valnomex.wl.global.stpo.Ton;

final class DeleteMagListener implements DialogInterface.OnClickListener 
{
	private MagLongClickListener owner;
	
	DeleteMagListener(MagLongClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		//confirm the delete on click
		// When logged in, this opens the confirm dialog rather than deleting. When not logged in,
		// the delete does nothing.
		if(Ton.get().getLoggedInType() != LoggedInType.NotLoggedIn)
		{
			owner.v.showDeleteMagConfirmDialog(owner.v.parentData.getMagId());
		}
	}

}
