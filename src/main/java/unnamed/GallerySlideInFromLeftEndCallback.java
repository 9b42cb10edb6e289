package unnamed;

/**
 * Runs when the gallery slide-in from the left ends and lifts both touch blocks.
 */
final class GallerySlideInFromLeftEndCallback implements Runnable {
	
/* Data */
	
	private GalleryImageSlideInFromLeftRunnable owner;
	
/* Constructor */
	
	GallerySlideInFromLeftEndCallback(GalleryImageSlideInFromLeftRunnable parent) {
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
