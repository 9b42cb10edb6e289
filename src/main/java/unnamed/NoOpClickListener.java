/*
 * Dialog button listener whose click does nothing beyond what the dialog itself does.
 */
package unnamed;

import android.content.DialogInterface;

import com.valnomex.wl.view.account.AccountItemView;

public final class NoOpClickListener implements DialogInterface.OnClickListener{

    public NoOpClickListener(AccountItemView view){
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
