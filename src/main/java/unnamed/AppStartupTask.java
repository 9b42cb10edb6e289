/*
 * Runs startup checks off the UI thread, then fades out the top view of the main holder layout.
 * doInBackground returns a one-element Integer result: -1 when Ton reports an illegal resolution,
 * -2 when external storage fails. Otherwise it loads the locale string, ensures and clears the
 * file cache, and returns null. onPostExecute reads that code on the UI thread. For -2 it shows
 * the storage alert and stops; for -1 it shows a display size alert and still goes on to the fade.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.valnomex.datainterface.sdcard.FileCache;
import com.valnomex.datainterface.sdcard.PackageConst;
import com.valnomex.datainterface.sdcard.PapHashData;
import com.valnomex.wl.global.MainActivityBase;
import com.valnomex.wl.global.StAnim;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.async.ObjectAsyncReturn;
import com.valnomex.wl.global.async.ObjectAsyncTask;
import com.valnomex.wl.global.stpo.LocaleHlp;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

public final class AppStartupTask implements ObjectAsyncTask.ObjectAsyncTaskInterface {
/* Data */
	
	MainActivityBase activity;
	
/* Constructor */
	
	public AppStartupTask(MainActivityBase parent) {
		activity = parent;
	}
	
/* Impl */

	@Override
	public final ObjectAsyncReturn doInBackground(ObjectAsyncReturn input) {
		ObjectAsyncReturn result = null;
		// The checks run in order, so a bad resolution yields -1 without storage ever being
		// tested.
		if(Ton.get().illegalResolution()) {
			result = new ObjectAsyncReturn(new Object[] {-1});
		} else if(!PapHashData.makeSureExternalStorageWorks()) {
			result = new ObjectAsyncReturn(new Object[] {-2});
		} else {
			LocaleHlp.loadLocaleString();
			StLog.log(activity.TAG, activity.TAG + " cache created: " + FileCache.ensureCacheDirExists());
			StLog.log(activity.TAG, activity.TAG + " package name: " + PackageConst.PKG_NAME);
			FileCache.clearCache();
		}
		return result;
	}

	@Override
	public final void onPostExecute(ObjectAsyncReturn result) {
		// A null result is the success path and goes straight to the fade.
		if(result != null && (result.getObjectArray()[0] instanceof Integer)) { 
			final Integer extractedResult = (Integer) result.getObjectArray()[0];
			if(extractedResult.intValue() == -1) 
				Ton.get().displayAlert(activity.getResources().getString(R.string.stpo_failed_display_size_soft));
			else if(extractedResult.intValue() == -2) {
				Ton.get().externalStorageFailedAlert(activity);
				return;
			}
		} 
		final RelativeLayout parentLayout = (RelativeLayout) activity.findViewById(R.id.wl_main_holder);
		// The last child is drawn on top; it fades from alpha 1.0 to 0.0 over 800 ms, with
		// LayoutRearranger as the end callback.
		final View uppermostView = parentLayout.getChildAt(parentLayout.getChildCount() - 1);
		LayoutRearranger callback = new LayoutRearranger(this, parentLayout);
		StLog.log(activity.TAG, activity.TAG + " <------------- START FADE IN VIEW ------------->");
		StAnim.fadeView(uppermostView, 800L, 1.0f, 0.0f, callback);
	}
}
