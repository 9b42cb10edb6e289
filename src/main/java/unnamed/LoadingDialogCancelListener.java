/*
 * Click listener that calls cancelLoadDialog on the given loading dialog whenever its view is
 * clicked.
 */
package unnamed;

import android.view.View;

import com.valnomex.wl.global.magconnect.util.AsyncLoadingDialog;

public final class LoadingDialogCancelListener implements View.OnClickListener {
    private AsyncLoadingDialog dialog;

    public LoadingDialogCancelListener(AsyncLoadingDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        this.dialog.cancelLoadDialog();
    }
}
