package unnamed;

import android.content.Intent;

import com.valnomex.reader.view.ReaderView;
import com.valnomex.wl.global.stpo.Ton;

/**
 * Confirmed in the dialog for an external link hotspot: opens the link's viewer.
 */
public final class ExternalLinkConfirmListener implements Runnable {
	
	private final Intent intent;
	
	public ExternalLinkConfirmListener(ReaderView readerView, Intent intent) {
		this.intent = intent;
	}
	
	@Override
	public final void run() {
		Ton.get().getCurrentActivity().startActivity(intent);
	}
}
