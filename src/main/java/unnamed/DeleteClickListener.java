package unnamed;

import android.view.View;

import com.valnomex.wl.global.stpo.StPo.LoggedInType;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.maglib.list.MagDvlView;

public final class DeleteClickListener implements View.OnClickListener 
{
	private MagDvlView v;
	
	public DeleteClickListener(MagDvlView v)
	{
		this.v = v;
	}
	
	@Override
	public final void onClick(View view) 
	{
		// Like the long-click delete: nothing without a login, otherwise the confirm dialog first.
		if(Ton.get().getLoggedInType() != LoggedInType.NotLoggedIn)
		{
			v.showDeleteMagConfirmDialog(v.parentData.getMagId());
		}
	}

}
