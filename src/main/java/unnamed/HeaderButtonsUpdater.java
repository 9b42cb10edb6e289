/*
 * Posted to the UI thread by MagLibIndexTask to refresh the header web view's buttons from the
 * server's buttons JSON with the captured activity.
 */
package unnamed;

import android.app.Activity;

import org.json.JSONObject;

final class HeaderButtonsUpdater implements Runnable
{
	private MagLibIndexTask owner;
	
	private final Activity act;
	private final JSONObject buttonsObj;
	
	HeaderButtonsUpdater(MagLibIndexTask owner, Activity act, JSONObject buttonsObj)
	{
		this.owner = owner;
		this.act =  act;
		this.buttonsObj =  buttonsObj;
	}
	
	@Override
	public final void run() 
	{
		owner.view.headerWebView.updateButtons(act, buttonsObj); 
	}
}
