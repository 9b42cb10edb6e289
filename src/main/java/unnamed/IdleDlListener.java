package unnamed;

import com.valnomex.datainterface.magdl.AsyncMagDL;
import com.valnomex.datainterface.magdl.AsyncMagDL.AsyncMagInterface;
import com.valnomex.datainterface.magdl.PageThreadMsg;
import com.valnomex.wl.global.StLog;

/**
 * Listener of a download that was told to stop: its view is no longer told anything, and the
 * messages that still come until the download ends are only logged.
 */
public final class IdleDlListener implements AsyncMagInterface
{
	private AsyncMagDL magDl;
	
	public IdleDlListener(AsyncMagDL magDl)
	{
		this.magDl = magDl;
	}

	@Override
	public final void onProgressDL(final PageThreadMsg val)
	{
		StLog.log("IdleDlListener", "stopped download, message type " + val.getMsgType() + " at "
				+ magDl.getDownloadedPercent() + "%: " + val.getMsg());
	}
}
