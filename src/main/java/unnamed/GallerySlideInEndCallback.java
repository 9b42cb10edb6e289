package unnamed;

/**
 * Runs when the gallery slide-in ends and lifts both touch blocks.
 */
final class GallerySlideInEndCallback implements Runnable {

/* Data */
	
	private GalleryImageSlideInRunnable owner;
	
/* Constructor */
	
	GallerySlideInEndCallback(GalleryImageSlideInRunnable parent) {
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
