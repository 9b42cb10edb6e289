/*
 * Background loader for the cover gallery: fetches up to 25 articles, turns each into an overlay
 * image URL and wraps them in a list adapter, which onPostExecute installs on the gallery. A
 * failed call returns null, and the gallery then keeps its current adapter.
 */
package unnamed;

import com.valnomex.datainterface.api.ApiHlp;
import com.valnomex.datainterface.api.json.JsonArticle;
import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.ui.dvl.DataViewListAdapter;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.async.ObjectAsyncReturn;
import com.valnomex.wl.global.async.ObjectAsyncTask;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.CoverGalleryView;

import java.util.ArrayList;

public final class CoverGalleryLoadTask implements ObjectAsyncTask.ObjectAsyncTaskInterface{
    private CoverGalleryView view;

    public CoverGalleryLoadTask(CoverGalleryView view){
        this.view = view;
    }

    @Override
    public final ObjectAsyncReturn doInBackground(ObjectAsyncReturn passed) {
        PapJson libraryListJson = ApiHlp.callApi( "article/", "findAll", Ton.get().getTokenUid(), "limit", "25");
        // Code 100 is the only result treated as success; any other code is logged.
        if (libraryListJson.getCode() == 100){
            ArrayList<JsonArticle> jsonList = libraryListJson.getArticleList();
            ArrayList<String> urls = new ArrayList();
            for (int i = 0; i < jsonList.size(); i++) {
                JsonArticle article = jsonList.get(i);
                // The "%u" placeholder is filled with 1, e.g. "img%u" becomes "img1".
                urls.add(article.jOverlayService().replace("%u", "1"));
            }

            // The adapter binds rows through the view's gallery interface; it is built here and
            // handed over in slot 0 of the return array.
            DataViewListAdapter listAdapter = new DataViewListAdapter( view.coverGallery.getContext(), 0, urls, view.getGalleryAdapterInterface());
            return new ObjectAsyncReturn(new Object[]{listAdapter});
        }else{
            StLog.log("CoverGalleryView", "CoverGalleryView | ERROR libGet code: " + libraryListJson.getCode() );
            return null;
        }
    }

    @Override
    public final void onPostExecute(ObjectAsyncReturn returned) {
        if (returned != null){
            DataViewListAdapter listAdapter = (DataViewListAdapter) returned.getObjectArray()[0];
            view.coverGallery.setAdapter(listAdapter);
        }
    }
}
