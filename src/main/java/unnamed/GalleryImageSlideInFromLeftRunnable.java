package unnamed;

import com.valnomex.reader.anim.StAnim;
import com.valnomex.reader.xform.XformGallery;
import com.valnomex.wl.library.R;

/**
 * Shows the loading icon, slides the gallery image in from the left, then loads data for
 * currGalleryIndex.
 */
public final class GalleryImageSlideInFromLeftRunnable implements Runnable {
	
/* Data */
	
	final XformGallery gallery;
	
/* Constructor */
	
	public GalleryImageSlideInFromLeftRunnable(XformGallery gallery) {
		this.gallery = gallery;
	}

/* Impl */
	
	@Override
	public final void run() {
		// The loading icon replaces the old picture before the slide starts.
		gallery.imageView.setImageDrawable(gallery.getContext().getResources().getDrawable(R.drawable.rdr_loading_img_icon));
		GallerySlideInFromLeftEndCallback callback = new GallerySlideInFromLeftEndCallback(this);
		// The end callback clears blockTouch and re-enables input on the parent scroll view.
		StAnim.slideInHoriz(250, gallery.imageView, false, callback);
		gallery.imageView.updateViewData(gallery.imageDataArray[gallery.currGalleryIndex]);
	}
}
