package unnamed;

/**
 * Runs when the gallery slide-out ends and lifts both touch blocks.
 */
final class GallerySlideOutEndCallback implements Runnable {
	
/* Data */
	
	private GalleryImageSlideOutRunnable owner;
	
/* Constructor */
	
	GallerySlideOutEndCallback(GalleryImageSlideOutRunnable parent) {
		owner = parent;
	}
	
/* Impl */
	
	@Override
	public final void run() {
		// Both the gallery and its scroll view must be released, or input stays off.
		owner.gallery.blockTouch = false;
		owner.gallery.parentScrollView.setIgnoreInput(false);
	}
}
