/*
 * Loads the dialog's text-mode article in the background from its magazineId and
 * textModeArticleId, keeping one that is already set. On the UI thread a null article only raises
 * an alert. Otherwise the browser is loaded, the main and title webviews both get the magazine id
 * and article, and the extra material is loaded.
 */
package unnamed;

import android.os.AsyncTask;

import com.valnomex.datainterface.sdcard.XformData;
import com.valnomex.reader.xform.XformMainDialog;
import com.valnomex.reader.xform.XformWebview;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

public final class XformMainArticleLoadTask extends AsyncTask<Void, Void, Void> {
/* Data */
	
	private XformMainDialog dialog;
	
/* Constructor */
	
	public XformMainArticleLoadTask(final XformMainDialog parent) {
		dialog = parent;
	}
	
/* Impl */

	@Override
	protected final Void doInBackground(Void... params) {
		if(dialog.textModeArticle == null) {
			dialog.textModeArticle = XformData.loadTextModeArticle(dialog.magazineId, dialog.textModeArticleId);
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		if(dialog.textModeArticle == null) {
			Ton.get().displayAlert(" textModeArticle is null");
		} else {
			dialog.loadDataInBrowser();
			//set values here
			final XformWebview webViewMain = (XformWebview) dialog.findViewById(R.id.xFormWebView);
			webViewMain.setParentTextModeArticle(dialog.magazineId, dialog.textModeArticle);
			final XformWebview webViewTitle = (XformWebview) dialog.findViewById(R.id.xFormWebViewTitle);
			webViewTitle.setParentTextModeArticle(dialog.magazineId, dialog.textModeArticle);
			dialog.loadExtraMaterial();
		}
	}	
}
