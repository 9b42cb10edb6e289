package unnamed;

import android.view.View;

import com.valnomex.wl.view.search.SearchMagDvlView;

/**
 * A tap on a search result row acts like a tap on its cover: an owned magazine opens at the page
 * of the hit, any other is offered for purchase.
 */
public final class ViewClickListener implements View.OnClickListener 
{
	private SearchMagDvlView v;
	
	public ViewClickListener(SearchMagDvlView v)
	{
		this.v = v;
	}
	
	@Override
	public final void onClick(View view) 
	{
		if(v.getParentData().isOwnsMagazine())
		{
			new SearchReadClickListener(v).onClick(view);
		}
		else
		{
			new SearchBuyClickListener(v).onClick(view);
		}
	}

}
