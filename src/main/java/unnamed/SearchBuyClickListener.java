package unnamed;

import android.view.View;

import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.search.SearchMagDvlView;

/**
 * Buys the search result's magazine, logging in first if necessary. The row's buy lock blocks
 * repeated taps until the purchase screen opens.
 */
public final class SearchBuyClickListener implements View.OnClickListener, Runnable 
{
	private SearchMagDvlView v;
	
	public SearchBuyClickListener(SearchMagDvlView v)
	{
		this.v = v;
	}
	
	@Override
	public final void onClick(View view) 
	{
		if(!v.mBuyLock)
		{
			v.mBuyLock = true;
			Ton.get().doLoginIfNecessary(Ton.get().getCurrentActivity(), this);
		}
	}

	/**
	 * Runs after the login: releases the lock and opens the purchase of this magazine.
	 */
	@Override
	public final void run() 
	{
		v.mBuyLock = false;
		Ton.stInApp().showInAppActivity(Ton.get().getCurrentActivity(), v.parentData.getAndroidProductId(), v.parentData.getProductId(), v.parentData.getMagId(), v.parentData.getTitle());
	}

}
