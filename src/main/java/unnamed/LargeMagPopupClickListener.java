package unnamed;

import android.view.View;

import com.valnomex.wl.view.maglib.support.LargeMagPopup;

/**
 * A tap anywhere on the popup's background closes it.
 */
public final class LargeMagPopupClickListener implements View.OnClickListener 
{
	private LargeMagPopup popup;
	
	public LargeMagPopupClickListener(LargeMagPopup popup)
	{
		this.popup = popup;
	}
	
	@Override
	public final void onClick(View view) 
	{
		popup.unloadAndDismiss();
	}

}
