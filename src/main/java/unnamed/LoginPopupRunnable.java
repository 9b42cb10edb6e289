/*
 * Opens the login web popup when run, hooking in each of the exit, back and success runnables that
 * is not null.
 */
package unnamed;

import android.app.Activity;

import com.valnomex.wl.global.WebviewPopup;
import com.valnomex.wl.global.stpo.StPo;

public final class LoginPopupRunnable implements Runnable{
    private final Activity activity;
    private final Runnable onExitRunnable;
    private final Runnable onBackRunnable;
    private final Runnable onSuccessRunnable;

    public LoginPopupRunnable(StPo stPo, Activity activity,
                              Runnable onExitRunnable, Runnable onBackRunnable, Runnable onSuccessRunnable){
        this.activity = activity;
        this.onExitRunnable = onExitRunnable;
        this.onBackRunnable = onBackRunnable;
        this.onSuccessRunnable = onSuccessRunnable;
    }

    @Override
    public final void run(){
        // The base address comes from a system property, with a built-in default when it is unset,
        // and "/user/login" is appended to it.
        WebviewPopup wpLogin = new WebviewPopup( activity, System.getProperty("valnomex.server", "https://consume.publisher.example/api/v8/") + "/user/login");
        // Null callbacks are not passed on to the popup.
        if (onExitRunnable != null) wpLogin.setRunnableOnExit(onExitRunnable);
        if (onBackRunnable != null) wpLogin.setRunnableOnBack(onBackRunnable);
        if (onSuccessRunnable != null) wpLogin.setRunnableOnSuccess(onSuccessRunnable);
        wpLogin.show();
    }
}
