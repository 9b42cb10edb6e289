/*
 * Loads the activity's text-mode article in the background from the magazine_id and
 * text_mode_article_id intent extras. On the UI thread it shows an alert if the article is still
 * null. Otherwise it fills the browser, hands the article to the xFormWebView and loads the extra
 * material.
 */
package unnamed;

import android.os.AsyncTask;

import com.valnomex.datainterface.sdcard.XformData;
import com.valnomex.reader.xform.XformActivity;
import com.valnomex.reader.xform.XformWebview;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

public final class TextModeArticleLoadTask extends AsyncTask<Void, Void, Void> {
/* Data */
	
	private XformActivity activity;
	
/* Constructor */
	
	public TextModeArticleLoadTask(final XformActivity parent) {
		activity = parent;
	}
	
/* Impl */

	@Override
	protected final Void doInBackground(Void... params) {
		// An article that is already set is kept, so running the task again does not reload it.
		if(activity.textModeArticle == null) {
			activity.textModeArticle = XformData.loadTextModeArticle(activity.getIntent().getExtras().getString("magazine_id"), activity.getIntent().getExtras().getInt("text_mode_article_id"));
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		if(activity.textModeArticle == null) {
			Ton.get().displayAlert(" textModeArticle is null");
		} else {
			activity.loadDataInBrowser();
			//set values here
			final XformWebview webView = (XformWebview) activity.findViewById(R.id.xFormWebView);
			webView.setParentTextModeArticle(activity.getIntent().getExtras().getString("magazine_id"), activity.textModeArticle);
			activity.loadExtraMaterial();
		}
	}	
}
