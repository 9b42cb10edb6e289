package unnamed;

import com.valnomex.reader.view.overlay.bottom.SpreadPreviewView;

/**
 * UI part of a spread preview load: the task is done and the view is redrawn with its pages.
 */
public final class SpreadImageCallback implements Runnable {
	
	private final SpreadPreviewView view;
	
	public SpreadImageCallback(SpreadPreviewView view) {
		this.view = view;
	}
	
	@Override
	public final void run() {
		view.drawableAsyncTask = null;
		view.invalidate();
	}
}
