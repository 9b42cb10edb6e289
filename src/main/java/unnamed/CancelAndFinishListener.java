/*
 * Dialog button handler that cancels the dialog and then finishes the given activity, closing the
 * screen behind it; po is not kept.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.valnomex.wl.global.stpo.StPo;

public final class CancelAndFinishListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public CancelAndFinishListener(StPo po, Activity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.activity.finish();
    }
}
