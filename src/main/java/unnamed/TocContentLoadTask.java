/*
 * Builds the TOC row list in the background, then hands it to a new adapter. Each category with
 * article ids gets a header row, with id -1 and the category name, followed by its articles, which
 * are removed from the full list. Articles left over go under a misc header at the end.
 * disabledIndexes records each header's row so onPostExecute can mark it not enabled before
 * loadHeavyData runs and the adapter is set.
 */
package unnamed;

import android.os.AsyncTask;

import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.datainterface.api.pojo.PojoTextModeCategory;
import com.valnomex.datainterface.sdcard.XformData;
import com.valnomex.reader.xform.toc.XformTocDialog;
import com.valnomex.ui.dvl.DataViewListAdapter;
import com.valnomex.wl.library.R;

import java.util.ArrayList;

public final class TocContentLoadTask extends AsyncTask<Void, Void, Void> {
/* Data */
	
	private XformTocDialog dialog;
	
/* Constructor */
	
	public TocContentLoadTask(final XformTocDialog parent) {
		dialog = parent;
	}
	
/* Impl */

	@Override
	protected final Void doInBackground(Void... params) {
		// Builds the list only once per dialog; an existing listContent is reused as is.
		if(dialog.listContent == null) {
			final ArrayList<PojoTextModeArticle> allArticles = XformData.getAllTextModeArticles(dialog.magId);
			final ArrayList<PojoTextModeCategory> categories = XformData.loadTextModeCategoryList(dialog.magId);
			dialog.listContent = new ArrayList<PojoTextModeArticle>();
			if(categories != null) {
				// One slot per category plus one for the misc header, and slots of skipped empty
				// categories stay 0. For example, categories with 2, 0 and 3 ids plus leftovers
				// give {0, 0, 3, 7}.
				dialog.disabledIndexes = new int[categories.size() + 1];
				for(int h = 0; h < categories.size(); h++) {
					if(categories.get(h).getTextModeArticleIds() != null && categories.get(h).getTextModeArticleIds().length > 0) {
						dialog.disabledIndexes[h] = dialog.listContent.size();
						dialog.listContent.add(new PojoTextModeArticle(-1, -1, -1, -1, categories.get(h).getName(), "", null));
						for(int k = 0; k < categories.get(h).getTextModeArticleIds().length; k++) {
							dialog.listContent.add(XformTocDialog.removePojoTextModeArticleFromList(categories.get(h).getTextModeArticleIds()[k], allArticles));
						}
					}
				}
			}
			if(allArticles.size() > 0 ) {
				if(dialog.disabledIndexes == null) {
					dialog.disabledIndexes = new int[1];
					dialog.disabledIndexes [0] = dialog.listContent.size();
				} else {
					dialog.disabledIndexes[categories.size()] = dialog.listContent.size();
				}
				dialog.listContent.add(new PojoTextModeArticle(-1, -1, -1, -1, dialog.getContext().getResources().getString(R.string.xform_tocdialog_misc), "", null));
				for(int j = 0; j < allArticles.size(); j++) 
					dialog.listContent.add(allArticles.get(j));
			}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		dialog.adapter = new DataViewListAdapter(dialog.listView.getContext(), 0, dialog.listContent, dialog.getListAdapterInterface());
		dialog.adapter.setAllItemsEnabled(false);
		// Every row listed in disabledIndexes is marked as not enabled. Without categories and a
		// misc header the array is null.
		for(int j = 0; dialog.disabledIndexes != null && j <dialog.disabledIndexes.length; j++) {
			dialog.adapter.getEnabledList()[dialog.disabledIndexes[j]] = false;
		}

		dialog.loadHeavyData();
		dialog.listView.setAdapter(dialog.adapter);
	}
	
}
