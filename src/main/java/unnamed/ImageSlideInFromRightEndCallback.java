package unnamed;

/**
 * End callback for the image slide-in from the right; running it has no effect.
 */
final class ImageSlideInFromRightEndCallback implements Runnable {

	ImageSlideInFromRightEndCallback(ImageSlideInFromRightRunnable parent) {
	}
	
	@Override
	public final void run() {
		//nothing
	}
}
