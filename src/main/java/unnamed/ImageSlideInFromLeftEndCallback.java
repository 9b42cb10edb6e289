package unnamed;

/**
 * End callback for the image slide-in from the left; running it has no effect.
 */
final class ImageSlideInFromLeftEndCallback implements Runnable {

	ImageSlideInFromLeftEndCallback(ImageSlideInFromLeftRunnable parent) {
	}
	
	@Override
	public final void run() {
		//nothing
	}
}
