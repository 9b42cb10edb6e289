package unnamed;

import com.valnomex.reader.anim.StAnim;
import com.valnomex.reader.xform.XformFullSizeImageDialog;
import com.valnomex.reader.xform.XformGalleryImage;

/**
 * Clears the gallery image, slides it in from the right, and loads the data at the dialog's
 * current index.
 */
public final class ImageSlideInFromRightRunnable implements Runnable {
	
/* Data */
	
	private XformFullSizeImageDialog dialog;
	private final XformGalleryImage image;
	
/* Constructor */
	
	public ImageSlideInFromRightRunnable(XformFullSizeImageDialog dialog, XformGalleryImage newImage) {
		this.dialog = dialog;
		image = newImage;
	}
	
/* Impl */

	@Override
	public final void run() {
		// Clearing first keeps the old picture from showing while the view slides.
		image.setImageDrawable(null);
		ImageSlideInFromRightEndCallback callback = new ImageSlideInFromRightEndCallback(this);
		StAnim.slideInHoriz(250, image, true, callback);
		// dialog.currIndex must already point at the wanted image.
		image.updateCustomViewData(dialog.imageDataArray[dialog.currIndex], 0, 0);
	}
}
