package unnamed;

import android.graphics.drawable.BitmapDrawable;

import com.valnomex.reader.xform.XformGalleryImage;
import com.valnomex.reader.xform.XformGalleryImageDrawable;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.async.img.FetchImageAsyncTask;

/**
 * Puts a fetched bitmap into the gallery image, skipping results that no longer apply.
 */
public final class ImageFetchResultListener implements FetchImageAsyncTask.PostExecutionInterface {
/* Data */

	private XformGalleryImage image;	
	
/* Constructor */

	public ImageFetchResultListener(XformGalleryImage parent) {
		super();
		this.image = parent;
	}

/* Impl */

	@Override
	public final void onPostExecute(BitmapDrawable result, String url) {
		StLog.log("XformGalleryImage", "XformGalleryImage | url '" + url + "' returned " + result);
		
		// Applied only when the url still equals the image service and the bitmap is not null.
		// When another image was set while this one loaded, that image is fetched now.
		if(image.parentObject.getImageService().equals(url) && result != null) {
			image.lastBitmapDrawableResult = result;
			StLog.log("XformGalleryImage", "XformGalleryImagesetting image to adapter, result: " + result);
			// Full-size images get the raw bitmap; others are wrapped in
			// XformGalleryImageDrawable.
			if(image.concearnsFullImage) 
				image.imageHolder.setImageDrawable(result);
			else
				image.imageHolder.setImageDrawable(new XformGalleryImageDrawable(image.getContext(), result));
			image.invalidate();
			image.imageFetcher = null;
		} else if(!image.parentObject.getImageService().equals(url)) {
			image.imageFetcher = null;
			if(image.concearnsFullImage)
				image.updateCustomViewData(image.parentObject, 0, 0);
			else
				image.updateViewData(image.parentObject);
		}				
	}
}
