package unnamed;

import android.content.Context;
import android.view.View;

import com.valnomex.ui.dvl.DataViewListInterface;
import com.valnomex.wl.view.search.SearchMagDvlData;
import com.valnomex.wl.view.search.SearchMagDvlView;
import com.valnomex.wl.view.search.SearchMainView;

/**
 * Creates and binds search result rows. Every list item must be a SearchMagDvlData, or the cast in
 * updateViewData throws.
 */
public final class SearchMagDvlInterface implements DataViewListInterface 
{
	public SearchMagDvlInterface(SearchMainView view)
	{
	}
	
	@Override
	public final View getNewView(Context context) 
	{
		return new SearchMagDvlView(context);
	}

	@Override
	public final void updateViewData(View v, Object object, int position) 
	{
		SearchMagDvlData data = (SearchMagDvlData) object;
		SearchMagDvlView row = (SearchMagDvlView) v;
		// A reused row drops the cover fetch of its previous result before it is rebound.
		row.unloadImageData();
		row.updateViewData(data.getTitle(), data.getDescriptionHTML(), data);
		row.fetchImage();
	}

}
