/*
 * Runs initView on the stored account view with the stored context whenever the runnable is
 * executed, so initialization can be scheduled.
 */
package unnamed;

import android.content.Context;

import com.valnomex.wl.view.account.AccountMainView;

public final class AccountViewInitRunnable implements Runnable{
    private AccountMainView view;
    private final Context context;

    public AccountViewInitRunnable(AccountMainView view, Context context){
        this.view = view;
        this.context = context;
    }

    @Override
    public final void run(){
        view.initView(context);
    }
}
