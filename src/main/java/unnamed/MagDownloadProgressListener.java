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
	public final void onProgressDL(final PageThreadMsg val)
	{
		// The buttons refresh on every message, before the type is looked at.
		v.loadButtonState();
		
        // Types 0 to 4 mean default, start, done, paused and failed. Only failed (4) alerts the
        // user; the rest are just logged, and unknown types are ignored.
        switch(val.getMsgType()) 
        {
            case 0:
            	StLog.log("StPo Handler", " MSG_DEFAULT");
            	break;
            case 1:
            	StLog.log("StPo Handler", " MSG_START");
            	break;
            case 2:
            	StLog.log("StPo Handler", " MSG_DONE Done downloading the '"+val.getLocalMagazine().getTitle()+"' magazine.");
				break;
            case 3:
            	StLog.log("StPo Handler", " MSG_PAUSED MagazineDownloader Thread paused download.");
            	break;
            case 4:
				//failed to download
            	Ton.get().displayFailedInternetAlert();
            	StLog.log("StPo Handler", " MSG_FAILED MagazineDownloader Thread failed to download.");
				break;
			default:
				break;
        }
	}
}
