package unnamed;

import android.view.View;

/**
 * Takes clicks on the navigation bar's background so that they do not reach the reader below.
 */
public final class DoNothingClickListener implements View.OnClickListener {
	
	public DoNothingClickListener() {
	}
	
	@Override
	public final void onClick(View v) {
		// nothing to do: the click is only consumed
	}
}
