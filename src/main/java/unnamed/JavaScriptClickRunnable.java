package unnamed;

import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.maglib.support.MagLibHeaderWebView;

/**
 * Posted to the UI thread when a link in the header banner is tapped: records the tap for
 * analytics.
 */
public final class JavaScriptClickRunnable implements Runnable 
{
	public JavaScriptClickRunnable(MagLibHeaderWebView.JavaScriptInterface jsInterface)
	{
	}
	
	@Override
	public final void run() 
	{
		Ton.stAT().trackHeaderClick();
	}

}
