/*
 * Receives download progress messages for a magazine row and keeps its buttons in step with them,
 * logging each known message type as it arrives.
 */
package unnamed;

import com.valnomex.datainterface.magdl.AsyncMagDL.AsyncMagInterface;
import com.valnomex.datainterface.magdl.PageThreadMsg;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.maglib.list.MagDvlView;

public final class MagDownloadProgressListener implements AsyncMagInterface
{
	private MagDvlView v;
	
	public MagDownloadProgressListener(MagDvlView v)
	{
		this.v = v;
	}

	@Override
	public final void onProgressDL(final PageThreadMsg msg)
	{
		// Refreshed for every message, before the type is inspected, including types the switch
		// ignores.
		v.loadButtonState();
		
        // Only a failed download alerts the user; the rest are just logged, and unknown types are
        // ignored.
        switch(msg.getMsgType()) 
        {
            case PageThreadMsg.MSG_DEFAULT:
            	StLog.log("StPo Handler", " MSG_DEFAULT");
            	break;
            case PageThreadMsg.MSG_START:
            	StLog.log("StPo Handler", " MSG_START");
            	break;
            case PageThreadMsg.MSG_DONE:
            	// Only the done message reads its local magazine, to log the title.
            	StLog.log("StPo Handler", " MSG_DONE Done downloading the '"+msg.getLocalMagazine().getTitle()+"' magazine.");
				break;
            case PageThreadMsg.MSG_PAUSED:
            	StLog.log("StPo Handler", " MSG_PAUSED MagazineDownloader Thread paused download.");
            	break;
            case PageThreadMsg.MSG_FAILED:
				//failed to download
            	Ton.get().displayFailedInternetAlert();
            	StLog.log("StPo Handler", " MSG_FAILED MagazineDownloader Thread failed to download.");
				break;
			default:
				break;
        }
	}
}
