/*
 * Turns a search response into list rows. After the progress dialog is closed, a null or failed
 * response shows the connection alert and returns. Otherwise each JSON object in the response
 * array becomes one SearchMagDvlData, and the finished list goes into a new adapter for the list
 * view.
 */
package unnamed;

import com.valnomex.datainterface.api.ApiAsyncTask.ApiPostExecutionInterface;
import com.valnomex.datainterface.api.json.JsonConst;
import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.ui.dvl.DataViewListAdapter;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.search.SearchMagDvlData;
import com.valnomex.wl.view.search.SearchMainView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives the magazine/search answer: closes the progress dialog and lists one row per hit.
 */
public final class RemoteSearchCallback implements ApiPostExecutionInterface 
{
	private SearchMainView view;
	
	public RemoteSearchCallback(SearchMainView view)
	{
		this.view = view;
	}
	
	@Override
	public final void onPostExecute(PapJson json) 
	{
		if(view.progressDialog.isShowing())
		{
			view.progressDialog.dismiss();
		}
		// A negative code means the server was not reached; the last results stay.
		if(json == null || json.getCode() < 0)
		{
			Ton.get().displayFailedInternetAlert();
			return;
		}
		ArrayList results = new ArrayList();
		// Any code other than 100 means no hits.
		JSONArray hits = json.getCode() == 100 && json.getJson() != null ? json.getJson().optJSONArray("response") : null;
		// A null hits array ends the loop at once, so code 100 without a response array gives an
		// empty list. Entries that are not objects are skipped: three entries with one null give
		// two rows.
		for(int i = 0; hits != null && i < hits.length(); i++)
		{
			JSONObject hit = hits.optJSONObject(i);
			if(hit == null)
			{
				continue;
			}
			SearchMagDvlData data = new SearchMagDvlData();
			// Missing keys read as the empty string where no fallback is given, but as null for
			// page, publisher id and locale; price reads as 0 and both flags as false.
			data.setMagId(hit.optString(JsonConst.Magazine.ID));
			data.setTitle(hit.optString(JsonConst.Magazine.NAME));
			data.setDescriptionHTML(hit.optString(JsonConst.Magazine.DESCRIPTION));
			data.setPage(hit.optString("page", null));
			data.setThumbService(hit.optString(JsonConst.Magazine.THUMB_SERVICE));
			data.setProductId(hit.optString(JsonConst.Magazine.PRODUCT_ID));
			data.setAndroidProductId(hit.optString(JsonConst.Magazine.ANDROID_PRODUCT_ID));
			data.setPrice((float) hit.optDouble(JsonConst.Magazine.PRICE, 0));
			data.setPubId(hit.optString(JsonConst.Magazine.PUBLISHER_ID, null));
			data.setLocaleString(hit.optString("locale", null));
			data.setOwnsMagazine(hit.optBoolean(JsonConst.Magazine.OWNS_MAGAZINE, false));
			data.setXformCapable(hit.optBoolean("xform_capable", false));
			results.add(data);
		}
		// A new adapter is built on every success, so an empty result clears the earlier rows.
		view.listView.setAdapter(new DataViewListAdapter(view.listView.getContext(), 0, results, view.getGridInterface()));
	}

}
