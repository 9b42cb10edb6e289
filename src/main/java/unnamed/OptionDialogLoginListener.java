/*
 * On click, dismisses the option dialog. If a follow-up runnable was given, it passes that
 * runnable and the current activity to Ton's doLoginIfNecessary. With a null runnable the click
 * only dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.valnomex.wl.global.option.OptionDialog;
import com.valnomex.wl.global.stpo.Ton;

public final class OptionDialogLoginListener implements View.OnClickListener {
    private OptionDialog dialog;
    private final Runnable runnable;

    public OptionDialogLoginListener(OptionDialog dialog, Runnable runnable) {
        this.dialog = dialog;
        this.runnable = runnable;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
        if(this.runnable != null) {
            Ton.get().doLoginIfNecessary(Ton.get().getCurrentActivity(), this.runnable);
        }

    }
}
