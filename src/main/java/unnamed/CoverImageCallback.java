/*
 * Receives a fetched cover bitmap and, if it matches the view's thumbnail URL, records its size,
 * feeds it to the view's drawable and redraws; it then clears the view's fetcher and logs the time
 * taken.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.async.img.FetchImageAsyncTask.PostExecutionInterface;
import com.valnomex.wl.view.maglib.list.MagDvlView;

final public class CoverImageCallback implements PostExecutionInterface 
{
	private MagDvlView v;
	
	public CoverImageCallback(MagDvlView v)
	{
		this.v = v;
	}
	
	@Override
	public final void onPostExecute(BitmapDrawable result, String url) 
	{
		long startTime = System.currentTimeMillis();
		
		// A result whose URL differs from the current thumbnail, or a null bitmap, leaves the
		// cover unchanged.
		if(v.parentData.getThumbService().equals(url) && result != null)
		{
			v.coverW = result.getBitmap().getWidth();
			v.coverH = result.getBitmap().getHeight();
			StLog.log("StPo Handler", " coverW: " + v.coverW + " | coverH: " + v.coverH);
			v.dvlMagDrawable.updateDrawableData(v.getContext(), result, v.coverW, v.coverH, v.parentData.isXformCapable());
			
			v.cover.setImageDrawable(v.dvlMagDrawable);
			v.invalidate();
		}
		
		// Cleared on every result, matched or not.
		v.imageFetcher = null;
		
		StLog.log("StPo Handler", "took: " + (System.currentTimeMillis() - startTime));
	}

}
