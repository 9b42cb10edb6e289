/*
 * Makes the gallery image visible and fades it in over 200 ms, with no runnable to call when the
 * fade ends.
 */
package unnamed;

import android.view.View;

import com.valnomex.reader.anim.StAnim;
import com.valnomex.reader.xform.XformFullSizeImageDialog;
import com.valnomex.reader.xform.XformGalleryImage;

public final class ImageFadeInRunnable implements Runnable {
	
/* Data */
	
	private final XformGalleryImage image;
	
/* Constructor */
	
	public ImageFadeInRunnable(final XformFullSizeImageDialog newDialog, final XformGalleryImage newImage) {
		image = newImage;
	}
	
/* Impl */
	
	@Override
	public final void run() {
		image.setVisibility(View.VISIBLE);
		StAnim.fadeInWithRunnable(image, 200L, null);
	}
}
