/*
 * Clears the image and starts a 250 ms horizontal slide, with an end callback that holds this
 * runnable. It then loads the dialog's data at currIndex into the image, with 0, 0 as the extra
 * arguments.
 */
package unnamed;

import com.valnomex.reader.anim.StAnim;
import com.valnomex.reader.xform.XformFullSizeImageDialog;
import com.valnomex.reader.xform.XformGalleryImage;

/**
 * Same as ImageSlideInFromRightRunnable, but the image slides in from the left.
 */
public final class ImageSlideInFromLeftRunnable implements Runnable {
	
/* Data */
	
	private XformFullSizeImageDialog dialog;
	private final XformGalleryImage image;
	
/* Constructor */
	
	public ImageSlideInFromLeftRunnable(XformFullSizeImageDialog dialog, XformGalleryImage newImage) {
		this.dialog = dialog;
		image = newImage;
	}
	
/* Impl */

	@Override
	public final void run() {
		image.setImageDrawable(null);
		ImageSlideInFromLeftEndCallback callback = new ImageSlideInFromLeftEndCallback(this);
		StAnim.slideInHoriz(250, image, false, callback);
		// currIndex is read only when this runs, so it must already be set and within
		// imageDataArray.
		image.updateCustomViewData(dialog.imageDataArray[dialog.currIndex], 0, 0);
	}
}
