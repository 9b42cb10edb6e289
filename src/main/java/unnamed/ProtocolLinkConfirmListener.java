package unnamed;

import android.content.Intent;

import com.valnomex.reader.view.ReaderView;
import com.valnomex.wl.global.stpo.Ton;

/**
 * Confirmed in the dialog for a protocol link hotspot (a URI of another app): opens the link's viewer.
 */
public final class ProtocolLinkConfirmListener implements Runnable {
	
	private final Intent intent;
	
	public ProtocolLinkConfirmListener(ReaderView readerView, Intent intent) {
		this.intent = intent;
	}
	
	@Override
	public final void run() {
		Ton.get().getCurrentActivity().startActivity(intent);
	}
}
