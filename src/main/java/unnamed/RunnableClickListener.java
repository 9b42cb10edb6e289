/*
 * Dialog button handler that runs the given runnable if it is not null and does nothing to the
 * dialog itself; po is not kept.
 */
package unnamed;

import android.content.DialogInterface;

import com.valnomex.wl.global.stpo.StPo;

public final class RunnableClickListener implements DialogInterface.OnClickListener {
    private final Runnable runnable;

    public RunnableClickListener(StPo po, Runnable runnable) {
        this.runnable = runnable;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if(this.runnable != null) {
            this.runnable.run();
        }

    }
}
