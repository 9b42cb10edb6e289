/*
 * Dialog button handler that only cancels its own dialog; the po argument is not kept.
 */
package unnamed;

import android.content.DialogInterface;

import com.valnomex.wl.global.stpo.StPo;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public DialogCancelListener(StPo po) {
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
