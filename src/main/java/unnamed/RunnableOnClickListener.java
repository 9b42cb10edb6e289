/*
 * Dialog button listener that runs the given Runnable on a click, or does nothing when it is null.
 */
package unnamed;

import android.content.DialogInterface;

import com.valnomex.wl.global.stpo.StPo;

public final class RunnableOnClickListener implements DialogInterface.OnClickListener{
    private final Runnable runnable;

    public RunnableOnClickListener(StPo stPo, Runnable runnable){
        this.runnable = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (runnable != null) runnable.run();
    }
}
