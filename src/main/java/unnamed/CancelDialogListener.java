/*
 * Dialog button listener that cancels the dialog it belongs to, so any cancel listener on that
 * dialog runs.
 */
package unnamed;

import android.content.DialogInterface;

import com.valnomex.wl.global.stpo.StPo;

public final class CancelDialogListener implements DialogInterface.OnClickListener{

    public CancelDialogListener(StPo stPo){
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) { dialog.cancel(); }
}
