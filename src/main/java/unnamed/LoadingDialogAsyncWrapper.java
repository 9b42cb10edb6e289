/*
 * Ties an async task callback to a loading dialog. Background work passes straight through. On
 * completion the wrapped callback runs and then the dialog is dismissed, but both happen only if
 * the dialog's cancelClicked flag is not set.
 */
package unnamed;

import com.valnomex.wl.global.async.ObjectAsyncReturn;
import com.valnomex.wl.global.async.ObjectAsyncTask;
import com.valnomex.wl.global.magconnect.util.AsyncLoadingDialog;

public final class LoadingDialogAsyncWrapper implements ObjectAsyncTask.ObjectAsyncTaskInterface {
    private final ObjectAsyncTask.ObjectAsyncTaskInterface callback;
    private AsyncLoadingDialog dialog;

    public LoadingDialogAsyncWrapper(AsyncLoadingDialog dialog, ObjectAsyncTask.ObjectAsyncTaskInterface callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    public final ObjectAsyncReturn doInBackground(ObjectAsyncReturn params) {
        return this.callback.doInBackground(params);
    }

    public final void onPostExecute(ObjectAsyncReturn result) {
        if(!this.dialog.cancelClicked) {
            this.callback.onPostExecute(result);
            this.dialog.dismissLoadDialog();
        }

    }
}
