package unnamed;

import android.app.Activity;

import com.valnomex.datainterface.api.ApiHlp;
import com.valnomex.datainterface.api.PapTokenUid;
import com.valnomex.datainterface.api.json.JsonCategory;
import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.ui.dvl.DataViewListAdapter;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.async.ObjectAsyncReturn;
import com.valnomex.wl.global.async.ObjectAsyncTask;
import com.valnomex.wl.global.async.ObjectAsyncTask.ObjectAsyncTaskInterface;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.maglib.MagLibMainStartView;
import com.valnomex.wl.view.maglib.list.GroupHeaderDvlData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the store index in the background, sends the header HTML and buttons to the UI thread, and
 * builds the adapter for the category list.
 */
public final class MagLibIndexTask implements ObjectAsyncTaskInterface {

	MagLibMainStartView view;
	
	public MagLibIndexTask(MagLibMainStartView view) {
		this.view = view;
	}

	@Override
	public final ObjectAsyncReturn doInBackground(ObjectAsyncReturn passed) 
	{
		// The settings manager is initialized here if needed, so that it happens before the server
		// call below.
		if(Ton.stSettingsManager().isInitalized() == false)
			Ton.stSettingsManager().makeSureIsInitialized();
    	
    	//do server call to list
    	String actionPath = "store/";
    	String functionName = "index";
    	PapTokenUid tokenUid =  Ton.get().getTokenUid();
    	// The call is made whether or not the device reports being online; only the header parsing
    	// below checks isOnline.
    	PapJson jsonReturn = ApiHlp.callApi(actionPath, functionName, tokenUid);
    	//get header html and javascript from server code
    	if(Ton.get().isOnline() && jsonReturn.getJson() != null)
    	{
    		try 
    		{
    			// Reads result.headers.android. A missing key throws JSONException, which is
    			// logged, and the rest of the index still loads.
    			String htmlCode = jsonReturn.getJson().getJSONObject("result").getJSONObject("headers").getString("android");
    			    			
    			// WebView work has to run on the UI thread, so the HTML goes to a Runnable posted
    			// to the current activity.
    			final HeaderHtmlLoader headerload = new HeaderHtmlLoader(this, htmlCode);
	    		Activity currentAct = Ton.get().getCurrentActivity(); 
    			currentAct.runOnUiThread(headerload); 
    		}
    		catch(JSONException jex)
    		{
    			StLog.log("Error", jex.toString());
    		}
    	}
    	
    	// The token is masked in this log and only the uid is written out.
    	if(Ton.get().getTokenUid() == null)
    		StLog.log("MagLibView", "MagLibView | LOGIN INFO | token and uid is NULL");
    	else
    		StLog.log("MagLibView", "MagLibView | LOGIN INFO | token: *** | uid: " +Ton.get().getTokenUid().getUid());
    	    	
    	// Only code 100 builds the list. Any other code is logged and null is returned, and
    	// onPostExecute then falls back to the saved list.
    	if(jsonReturn.getCode() == 100)
    	{
    		ArrayList<JsonCategory> categoryList = jsonReturn.getCategoryList();
    		// This is called before the list is saved and walked, so any change it makes to
    		// categoryList is included in both.
    		MagLibMainStartView.addMyLibraryCategory(categoryList);
    		//set the remote JSON list to be saved
    		if(categoryList != null)
    			view.saveRemoteList(jsonReturn.getJson());
    		ArrayList<Object> objectList = new ArrayList<Object>();
    		
    		//clear out the previous stack of mags
    		Ton.get().magazineList = new ArrayList<>();
    		
    		// A store with no category list gives an empty list, as a saved list without one does.
    		for(int j = 0; categoryList != null && j < categoryList.size(); j++)
    		{
    			GroupHeaderDvlData dvl = new GroupHeaderDvlData();
            	// A category with a null or empty magazine list gets no header row and adds
            	// nothing to the magazine list.
            	if(categoryList.get(j).getMagazineList() != null && categoryList.get(j).getMagazineList().size() > 0)
            	{
            		//put magazines into the magazine list
            		Ton.get().magazineList.addAll(categoryList.get(j).getMagazineList());
            		
            		dvl.setId(categoryList.get(j).jId());
            		dvl.setName(categoryList.get(j).jName());
            		dvl.setNumOfMagz(categoryList.get(j).getMagazineList().size());
            		dvl.setSuperParentView(view.parentView);
            		dvl.setGroupMagList(categoryList.get(j).getMagazineList());		
            		
            		objectList.add(dvl);
            	}
    		}
    		
    		// The adapter is built here, off the UI thread, and is only attached to listView in
    		// onPostExecute.
    		view.adapter = new DataViewListAdapter(view.listView.getContext(), 0, objectList, view.getListInterface());
    		
    		//grab the buttons json object
    		try 
    		{
    			JSONObject buttonsObj = jsonReturn.getJson().getJSONObject("result").getJSONObject("buttons");
    			// An empty buttons object posts nothing, and the header buttons are left as they
    			// were.
    			if(buttonsObj.length() > 0)
    			{
    				Activity currentAct = Ton.get().getCurrentActivity(); 
	    			
	    			//create a runnable to force ui change
	    			final HeaderButtonsUpdater updater = new HeaderButtonsUpdater(this, currentAct, buttonsObj);
    			
	    			currentAct.runOnUiThread(updater);    			
    			}
    		} 
    		catch (JSONException jex) 
    		{
				StLog.log("Error", jex.toString());
    		}
    		
    		// The adapter is element 0 of the array, which is where onPostExecute reads it from.
    		return new ObjectAsyncReturn(new Object[] {view.adapter});
    	}
    	else
    	{
    		//do nothing, return null
    		StLog.log("MagLibView", "MagLibView | ERROR libGet code: " + jsonReturn.getCode());
    	}
		return null;
	}

	/**
	 * The sync flag is cleared first, so it is cleared on every path below.
	 */
	@Override
	public final void onPostExecute(ObjectAsyncReturn returned) 
	{
		view.isSyncronizing = false;
		//if result exists, set the adapter to this view
		if(returned != null)
		{
			view.adapter = (DataViewListAdapter)returned.getObjectArray()[0];
			view.adapter.setAllItemsDisabled(true);
			view.listView.setAdapter(view.adapter);
			// Stacked runnables run only after a fresh server list is attached, never on the
			// fallback paths.
			Ton.get().runStackedRunnables();
		}
		else
		{
			//there was nothing from the server, load the previously saved list instead
			PapJson jsonReturn = view.loadRemoteList();
			
			// There is no server result and no saved list, so a single placeholder header is
			// shown.
			if(jsonReturn == null)
			{
				//there was nothing from the server, and nothing saved
				//create a list to store the group headers
				ArrayList<Object> objectList = new ArrayList<Object>();
				
				//create a dvl data
    			GroupHeaderDvlData dvl = new GroupHeaderDvlData();
            	
            	// Id "-1" marks the placeholder, and GroupHeaderClickListener ignores clicks on
            	// it.
            	dvl.setId("-1");
        		dvl.setName("No data from server...");
        		dvl.setNumOfMagz(0);
        		dvl.setSuperParentView(view.parentView);
        		dvl.setGroupMagList(null);
        		objectList.add(dvl);
        		
        		view.adapter = new DataViewListAdapter(view.listView.getContext(), 0, objectList, view.getListInterface());
        		view.listView.setAdapter(view.adapter);
        		
        		if(view.reRunSync)
        		{
        			view.reRunSync = false;
        			new ObjectAsyncTask(view.getMagLibListObjectAsyncInterface(), null);
        		}
        		// This returns early, so the reRunSync check at the end is skipped here; this
        		// branch handles it above.
        		return;
			}
			else
			{
				//there was a saved list, load that into the listview adapter.
				view.loadPapJsonObjectIntoList(jsonReturn);
			}
		}
		
		// This is reached by both the fresh-list and saved-list paths. The flag is cleared before
		// the new task is created, so a new task is created once per set flag.
		if(view.reRunSync)
		{
			view.reRunSync = false;
			new ObjectAsyncTask(view.getMagLibListObjectAsyncInterface(), null);
		}
	}
	

}
