package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.option.OptionDialog;
import com.valnomex.wl.view.maglib.support.MagLibHeaderWebView;

import org.json.JSONException;

/**
 * Shows the subscription offers as an option dialog. The header's subscription lock blocks a
 * second dialog until this one is dismissed.
 */
public final class SubscriptionButtonClickListener implements View.OnClickListener, DialogInterface.OnDismissListener 
{
	private MagLibHeaderWebView header;
	
	public SubscriptionButtonClickListener(MagLibHeaderWebView header)
	{
		this.header = header;
	}
	
	@Override
	public final void onClick(View view) 
	{
		if(!header.mSubscriptionButtonLock)
		{
			header.mSubscriptionButtonLock = true;
			try
			{
				// The dialog shows itself when it is made.
				OptionDialog dialog = header.generateSubscriptionsOptionsDialog();
				dialog.setOnDismissListener(this);
			}
			catch(JSONException e)
			{
				StLog.error("SubscriptionButtonClickListener", "Bad subscription data: " + e.getMessage());
				header.mSubscriptionButtonLock = false;
			}
		}
	}

	@Override
	public final void onDismiss(DialogInterface dialog) 
	{
		header.mSubscriptionButtonLock = false;
	}

}
