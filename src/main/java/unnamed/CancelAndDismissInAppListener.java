/*
 * Dialog button handler that cancels its own dialog and then asks the in-app controller to dismiss
 * the in-app screen with false.
 */
package unnamed;

import android.content.DialogInterface;

import com.valnomex.inapp.InAppActivity;
import com.valnomex.wl.global.stpo.Ton;

public final class CancelAndDismissInAppListener implements DialogInterface.OnClickListener {
    public CancelAndDismissInAppListener(InAppActivity activity) {
    }
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        Ton.stInApp().dismissInAppActivity(false);
    }

}
