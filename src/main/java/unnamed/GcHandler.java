/*
 * Main-thread handler that, on message code 3, logs native heap status, slides the hidden overlay,
 * dumps the TOC dialog and requests garbage collection; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valnomex.wl.global.stpo.StPo;

public final class GcHandler extends Handler{
    private StPo stPo;

    public GcHandler(StPo stPo){
        super(Looper.getMainLooper());
        this.stPo = stPo;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 3){
            stPo.logNativeHeapStatus();
            stPo.slideHiddenOverlay(true, false);
            stPo.dumpTocDialog();
            System.gc();
        }
    }
}
