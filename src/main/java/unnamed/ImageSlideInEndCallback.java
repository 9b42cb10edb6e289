package unnamed;

/**
 * End callback for the image slide-in; running it has no effect.
 */
final class ImageSlideInEndCallback implements Runnable {

	ImageSlideInEndCallback(ImageSlideInRunnable parent) {
	}
	
	@Override
	public final void run() {
		//nothing
	}
}
