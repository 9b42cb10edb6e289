/*
 * Runs the option dialog's cancel action before dismissing it, so the action runs while the dialog
 * is still shown.
 */
package unnamed;

import com.valnomex.wl.global.option.OptionDialog;

public final class OptionDialogCancelRunnable implements Runnable {
    private OptionDialog dialog;

    public OptionDialogCancelRunnable(OptionDialog dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        this.dialog.executeCancelRunnable();
        this.dialog.dismiss();
    }
}
