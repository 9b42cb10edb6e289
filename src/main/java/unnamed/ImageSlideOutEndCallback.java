package unnamed;

/**
 * End callback for the image slide-out; running it has no effect.
 */
final class ImageSlideOutEndCallback implements Runnable {

	ImageSlideOutEndCallback(ImageSlideOutRunnable parent) {
	}
	
	@Override
	public final void run() {
		//nothing
	}
}
