/*
 * Click listener that starts the option dialog's dismiss animation only while the dialog's
 * allowTouchEvents flag is set; other clicks do nothing.
 */
package unnamed;

import android.view.View;

import com.valnomex.wl.global.option.OptionDialog;

public final class OptionDialogDismissListener implements View.OnClickListener {
    private OptionDialog dialog;

    public OptionDialogDismissListener(OptionDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        if(this.dialog.allowTouchEvents) {
            this.dialog.animateDismiss();
        }

    }
}
