package unnamed;

import android.graphics.drawable.BitmapDrawable;

import com.valnomex.wl.global.StAnim;
import com.valnomex.wl.global.async.img.FetchImageAsyncTask;
import com.valnomex.wl.view.maglib.support.LargeMagPopup;

/**
 * Shows the fetched large cover in the popup and keeps its bitmap for unloadAndDismiss to recycle.
 */
public final class LargeMagPopupImageListener implements FetchImageAsyncTask.PostExecutionInterface 
{
	private LargeMagPopup popup;
	
	public LargeMagPopupImageListener(LargeMagPopup popup)
	{
		this.popup = popup;
	}
	
	@Override
	public final void onPostExecute(BitmapDrawable result, String url) 
	{
		popup.imageFetcher = null;
		// A result for another cover, or none at all, leaves the popup empty.
		if(result != null && url.equals(popup.parentData.getImageService()))
		{
			popup.recycleHolder = result.getBitmap();
			popup.largeMagImg.setImageDrawable(result);
			StAnim.fadeView(popup.largeMagImg, 350, 0.0f, 1.0f, null);
		}
	}

}
