package unnamed;

import android.view.View;

import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.search.SearchMagDvlView;

/**
 * Opens an owned search result in the reader at the page of the hit: the page is stored as the
 * magazine's bookmark, locally and on the server, before the reader starts.
 */
public final class SearchReadClickListener implements View.OnClickListener 
{
	private SearchMagDvlView v;
	
	public SearchReadClickListener(SearchMagDvlView v)
	{
		this.v = v;
	}
	
	@Override
	public final void onClick(View view) 
	{
		v.writeCurrentMagReadingPageToDbAndUpdateRemoteBookMark();
		Ton.get().launchReaderIntent(true, v.parentData.getMagId());
	}

}
