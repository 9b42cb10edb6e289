package unnamed;

import com.valnomex.datainterface.db.LocalMag;
import com.valnomex.reader.staticpointer.StRemote;
import com.valnomex.wl.global.StLog;

/**
 * Sends the magazine's reading page to the server as its remote bookmark. Runs on its own thread,
 * since the call blocks.
 */
public final class MagSyncTask implements Runnable {
	private final String remoteId;
	private final int readingPage;

	/**
	 * The page is taken now, so the server gets the page that was just written locally.
	 */
	public MagSyncTask(LocalMag localMagazine) {
		this.remoteId = localMagazine.getRemoteId();
		this.readingPage = localMagazine.getReadingPage();
	}

	@Override
	public final void run() {
		int code = StRemote.updateBookmark(remoteId, readingPage);
		StLog.log("MagSyncTask", "bookmark of " + remoteId + " at page " + readingPage + ", response code: " + code);
	}
}
