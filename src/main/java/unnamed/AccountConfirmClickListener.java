package unnamed;

import android.content.DialogInterface;

import com.valnomex.wl.view.account.AccountItemView;

/**
 * Dialog button listener that runs the stored Runnable on a click, whatever dialog or button index
 * it is given.
 */
public final class AccountConfirmClickListener implements DialogInterface.OnClickListener{
    private final Runnable runnable;

    public AccountConfirmClickListener(AccountItemView view, Runnable runnable){
        this.runnable = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        runnable.run();
    }
}
