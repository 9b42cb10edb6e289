/*
 * Dispatches download progress messages by type to the StPo that shows the reader. Default and
 * start messages drive its progress handlers, done and failed messages reset the progress bar to
 * zero, and pause is only logged. While po's haventCalledStartMethod flag is set, default and done
 * messages call the start handler first, so the start step runs even when no MSG_START came
 * earlier.
 */
package unnamed;

import com.valnomex.datainterface.magdl.AsyncMagDL;
import com.valnomex.datainterface.magdl.PageThreadMsg;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.StPo;

/**
 * Routes an article download's progress messages to po. All messages are ignored while po has
 * no reader activity.
 */
public final class ArticleFetchHandler implements AsyncMagDL.AsyncMagInterface {
    private StPo po;

    public ArticleFetchHandler(StPo po) {
        this.po = po;
    }

    public final void onProgressDL(PageThreadMsg msg) {
        if(this.po.readerActivity != null) {
            switch (msg.getMsgType()) {
                case PageThreadMsg.MSG_DEFAULT:
                    StLog.log("StPo Handler", " MSG_DEFAULT");
                    // A default message can arrive before any start message, so the start handler
                    // runs before the default handler applies progress.
                    if (this.po.haventCalledStartMethod) {
                        this.po.handlerMethodStartingThreadMsg(msg);
                    }

                    this.po.handlerMethodDefaultThreadMsg(msg);
                    return;
                case PageThreadMsg.MSG_START:
                    StLog.log("StPo Handler", " MSG_START");
                    this.po.handlerMethodStartingThreadMsg(msg);
                    return;
                case PageThreadMsg.MSG_DONE:
                    StLog.log("StPo Handler", " MSG_DONE Done downloading the \'" + msg.getLocalMagazine().getTitle() + "\' magazine.");
                    this.po.progressBarHolder.setProgressPercent(0, true);
                    // A download that finishes with no earlier start handling still gets the start
                    // handler, here after the bar is zeroed.
                    if (this.po.haventCalledStartMethod) {
                        this.po.handlerMethodStartingThreadMsg(msg);
                    }

                    return;
                case PageThreadMsg.MSG_PAUSED:
                    StLog.log("StPo Handler", " MSG_PAUSED MagazineDownloader Thread paused download.");
                    return;
                // Shows the connection alert before logging, then zeroes the progress bar; the
                // case falls into the empty default.
                case PageThreadMsg.MSG_FAILED:
                    this.po.displayFailedInternetAlert();
                    StLog.log("StPo Handler", " MSG_FAILED MagazineDownloader Thread failed to download.");
                    this.po.progressBarHolder.setProgressPercent(0, true);
                default:
            }
        }
    }
}
