package unnamed;

import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.maglib.support.MagLibHeaderWebView;

/**
 * One subscription offer of the option dialog: opens its purchase, after the login that the
 * dialog's button asks for. No magazine id marks the purchase as a subscription.
 */
public final class SubscriptionOptionListener implements Runnable 
{
	private MagLibHeaderWebView header;
	private final String androidProductId;
	private final String productId;
	private final int months;
	
	public SubscriptionOptionListener(MagLibHeaderWebView header, String androidProductId, String productId, int months)
	{
		this.header = header;
		this.androidProductId = androidProductId;
		this.productId = productId;
		this.months = months;
	}
	
	@Override
	public final void run() 
	{
		String productName = header.getResources().getString(R.string.artbuyprompt_buy_sub) + " " + months + " "
				+ header.getResources().getString(R.string.ourmag_number);
		Ton.stInApp().showInAppActivity(Ton.get().getCurrentActivity(), androidProductId, productId, null, productName);
	}

}
