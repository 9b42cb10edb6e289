/*
 * Dispatches download progress messages by type to the StPo that shows the reader, and drops every
 * message while po has no reader activity. Default messages call the start handler first while
 * po's haventCalledStartMethod flag is set, and start messages call it directly. Done and failed
 * messages reset the progress bar to zero, and pause is only logged.
 */
package unnamed;

import com.valnomex.datainterface.magdl.AsyncMagDL;
import com.valnomex.datainterface.magdl.PageThreadMsg;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.StPo;

/**
 * Routes a magazine download's progress to po. Unlike ArticleFetchHandler, a finished download
 * never calls the start handler.
 */
public final class MagazineFetchHandler implements AsyncMagDL.AsyncMagInterface {
    private StPo po;

    public MagazineFetchHandler(StPo po) {
        this.po = po;
    }

    public final void onProgressDL(PageThreadMsg msg) {
        if(this.po.readerActivity != null) {
            switch(msg.getMsgType()) {
                case PageThreadMsg.MSG_DEFAULT:
                    StLog.log("StPo Handler", " MSG_DEFAULT");
                    // Covers progress that arrives before any start message, so the start step
                    // still runs ahead of default handling.
                    if(this.po.haventCalledStartMethod) {
                        this.po.handlerMethodStartingThreadMsg(msg);
                    }

                    this.po.handlerMethodDefaultThreadMsg(msg);
                    break;
                case PageThreadMsg.MSG_START:
                    StLog.log("StPo Handler", " MSG_START");
                    this.po.handlerMethodStartingThreadMsg(msg);
                    break;
                // Only zeroes the progress bar; the logged title comes from the message's local
                // magazine.
                case PageThreadMsg.MSG_DONE:
                    StLog.log("StPo Handler", " MSG_DONE Done downloading the \'" + msg.getLocalMagazine().getTitle() + "\' magazine.");
                    this.po.progressBarHolder.setProgressPercent(0, true);
                    break;
                case PageThreadMsg.MSG_PAUSED:
                    StLog.log("StPo Handler", " MSG_PAUSED MagazineDownloader Thread paused download.");
                    break;
                // Shows the connection alert, logs, then zeroes the progress bar.
                case PageThreadMsg.MSG_FAILED:
                    this.po.displayFailedInternetAlert();
                    StLog.log("StPo Handler", " MSG_FAILED MagazineDownloader Thread failed to download.");
                    this.po.progressBarHolder.setProgressPercent(0, true);
            }

        }
    }
}
