package unnamed;

import com.valnomex.reader.view.ReaderHotspotPage;

/**
 * Runs when a hotspot fade animation ends or is killed; releases the thread so the next fade can
 * start.
 */
public final class HotspotFadeCallback implements Runnable {
	
	private final ReaderHotspotPage hotspotPage;
	
	public HotspotFadeCallback(ReaderHotspotPage hotspotPage) {
		this.hotspotPage = hotspotPage;
	}
	
	@Override
	public final void run() {
		hotspotPage.animThread = null;
	}
}
