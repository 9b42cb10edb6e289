/*
 * Handles a buy click by locking the view, running login if needed, then handing off to
 * BuyLoginRunnable.
 */
package unnamed;

import android.view.View;

import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.maglib.list.MagDvlView;

public final class BuyClickListener implements View.OnClickListener 
{
	MagDvlView v;
	
	public BuyClickListener(MagDvlView v)
	{
		this.v = v;
	}
	
	@Override
	public final void onClick(View view) 
	{
		//do login if necessary before proceeding to buy
		if(!v.mBuyLock)
		{
			// Set before login so later clicks are ignored until the runnable clears it.
			v.mBuyLock = true;
			Ton.get().doLoginIfNecessary(Ton.get().getCurrentActivity(), new BuyLoginRunnable(this));
		}
	}

}
