package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.valnomex.wl.global.WebviewPopup;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.maglib.support.MagLibHeaderWebView;

/**
 * Opens a header button's link in a web popup. The header's button lock blocks a second popup
 * until this one is dismissed.
 */
public final class HeaderButtonClickListener implements View.OnClickListener, DialogInterface.OnDismissListener 
{
	private MagLibHeaderWebView header;
	private final String link;
	
	public HeaderButtonClickListener(MagLibHeaderWebView header, String link)
	{
		this.header = header;
		this.link = link;
	}
	
	@Override
	public final void onClick(View view) 
	{
		if(!header.mButtonLock)
		{
			header.mButtonLock = true;
			WebviewPopup popup = new WebviewPopup(Ton.get().getCurrentActivity(), link);
			popup.setOnDismissListener(this);
			popup.show();
		}
	}

	@Override
	public final void onDismiss(DialogInterface dialog) 
	{
		header.mButtonLock = false;
	}

}
