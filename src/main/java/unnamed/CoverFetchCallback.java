package unnamed;

import android.graphics.drawable.BitmapDrawable;

import com.valnomex.wl.global.async.img.FetchImageAsyncTask;
import com.valnomex.wl.view.maglib.support.DvlMagDrawable;
import com.valnomex.wl.view.search.SearchMagDvlView;

/**
 * Puts the fetched thumbnail into the search row's cover, framed like the library covers.
 */
public final class CoverFetchCallback implements FetchImageAsyncTask.PostExecutionInterface 
{
	private SearchMagDvlView v;
	
	public CoverFetchCallback(SearchMagDvlView v)
	{
		this.v = v;
	}
	
	@Override
	public final void onPostExecute(BitmapDrawable result, String url) 
	{
		// The row may have been rebound to another result meanwhile; its placeholder then stays.
		if(result != null && v.parentData != null && url.equals(v.parentData.getThumbService()))
		{
			DvlMagDrawable drawable = new DvlMagDrawable(v.getContext());
			drawable.updateDrawableData(v.getContext(), result, result.getBitmap().getWidth(),
					result.getBitmap().getHeight(), v.parentData.isXformCapable());
			v.cover.setImageDrawable(drawable);
			v.invalidate();
		}
	}

}
