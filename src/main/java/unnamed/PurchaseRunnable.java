/*
 * Passed to the login step by MagActionClickListener; opens the in-app purchase screen for the
 * row's product ids, magazine id and title, with no buy lock involved.
 */
package unnamed;

import com.valnomex.wl.global.stpo.Ton;

final class PurchaseRunnable implements Runnable
{
	private MagActionClickListener owner;
	
	PurchaseRunnable(MagActionClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run() 
	{
		Ton.stInApp().showInAppActivity(Ton.get().getCurrentActivity(), owner.v.parentData.getAndroidProductId(), owner.v.parentData.getProductId(), owner.v.parentData.getMagId(), owner.v.parentData.getTitle());
	}
}
