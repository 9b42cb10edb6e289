package unnamed;

/**
 * Runs when the gallery slide-in from the right ends and lifts both touch blocks.
 */
final class GallerySlideInFromRightEndCallback implements Runnable {

/* Data */
	
	private GalleryImageSlideInFromRightRunnable owner;
	
/* Constructor */
	
	GallerySlideInFromRightEndCallback(GalleryImageSlideInFromRightRunnable parent) {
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
