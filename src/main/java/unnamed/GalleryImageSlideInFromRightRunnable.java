package unnamed;

import com.valnomex.reader.anim.StAnim;
import com.valnomex.reader.xform.XformGallery;
import com.valnomex.wl.library.R;

/**
 * Shows the loading icon, slides the gallery image in from the right, then loads data for
 * currGalleryIndex.
 */
public final class GalleryImageSlideInFromRightRunnable implements Runnable {
	
/* Data */
	
	final XformGallery gallery;
	
/* Constructor */
	
	public GalleryImageSlideInFromRightRunnable(XformGallery gallery) {
		this.gallery = gallery;
	}
	
/* Impl */

	@Override
	public final void run() {
		// The loading icon replaces the old picture before the slide starts.
		gallery.imageView.setImageDrawable(gallery.getContext().getResources().getDrawable(R.drawable.rdr_loading_img_icon));
		GallerySlideInFromRightEndCallback callback = new GallerySlideInFromRightEndCallback(this);
		// The end callback clears blockTouch and re-enables input on the parent scroll view.
		StAnim.slideInHoriz(250, gallery.imageView, true, callback);
		gallery.imageView.updateViewData(gallery.imageDataArray[gallery.currGalleryIndex]);
	}
}
