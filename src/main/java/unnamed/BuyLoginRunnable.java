/*
 * Passed to the login step by BuyClickListener; releases the view's buy lock and opens the in-app
 * purchase screen.
 */
package unnamed;

import com.valnomex.wl.global.stpo.Ton;

final class BuyLoginRunnable implements Runnable 
{
	private BuyClickListener owner;
	
	BuyLoginRunnable(BuyClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run() 
	{
		// Unlocks so the next buy click is accepted.
		this.owner.v.mBuyLock = false;
		Ton.stInApp().showInAppActivity(Ton.get().getCurrentActivity(), owner.v.parentData.getAndroidProductId(), owner.v.parentData.getProductId(), owner.v.parentData.getMagId(), owner.v.parentData.getTitle());
	}

}
