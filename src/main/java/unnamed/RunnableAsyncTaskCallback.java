/*
 * Adapts two optional runnables to the async task callback. The background runnable runs in
 * doInBackground and the success runnable in onPostExecute; either may be null and is then
 * skipped. The task argument is not kept.
 */
package unnamed;

import com.valnomex.wl.global.async.ObjectAsyncReturn;
import com.valnomex.wl.global.async.ObjectAsyncTask;
import com.valnomex.wl.global.async.SimpleAsyncTask;

public final class RunnableAsyncTaskCallback implements ObjectAsyncTask.ObjectAsyncTaskInterface {
    private final Runnable onSuccess;
    private final Runnable background;

    public RunnableAsyncTaskCallback(SimpleAsyncTask task, Runnable onSuccess, Runnable background) {
        this.onSuccess = onSuccess;
        this.background = background;
    }

    public final ObjectAsyncReturn doInBackground(ObjectAsyncReturn params) {
        if(this.background != null) {
            this.background.run();
        }

        // The result is always null, and onPostExecute here does not read it.
        return null;
    }

    public final void onPostExecute(ObjectAsyncReturn result) {
        if(this.onSuccess != null) {
            this.onSuccess.run();
        }

    }
}
