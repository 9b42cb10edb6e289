/*
 * Shows the library start screen: a list of category rows under a header web view, with a footer
 * image. Building the view creates the list and reads any stored category JSON to update the
 * header buttons on the UI thread; the category rows are filled by loadPapJsonObjectIntoList. The
 * stored JSON is kept as a string under the key "cat_find_all" by saveRemoteList and read back by
 * loadRemoteList. loadHeavyData starts an ObjectAsyncTask with MagLibIndexTask only while the list
 * has no adapter, recording in the public isSyncronizing and reRunSync flags that a sync is
 * running or was asked for again.
 */
package com.valnomex.wl.view.maglib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valnomex.datainterface.api.json.JsonCategory;
import com.valnomex.datainterface.api.json.JsonMagazine;
import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.datainterface.sdcard.PapHashData;
import com.valnomex.ui.dvl.DataViewListAdapter;
import com.valnomex.ui.dvl.DataViewListInterface;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.ViewLoadingInterface;
import com.valnomex.wl.global.async.ObjectAsyncTask;
import com.valnomex.wl.global.async.ObjectAsyncTask.ObjectAsyncTaskInterface;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.maglib.list.GroupHeaderDvlData;
import com.valnomex.wl.view.maglib.support.ListViewWL;
import com.valnomex.wl.view.maglib.support.MagLibHeaderWebView;
import com.valnomex.wl.view.maglib.support.PoweredByPapImage;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GroupHeaderFactory;
import unnamed.HeaderButtonsUpdateRunnable;
import unnamed.MagLibIndexTask;
import unnamed.MagListLoadRunnable;

public class MagLibMainStartView extends RelativeLayout implements ViewLoadingInterface {

  private static final String TAG = "MagLibView";

  public DataViewListAdapter adapter;

  public MagLibHeaderWebView headerWebView;
  public boolean isSyncronizing = false;
  public ListViewWL listView;
  public MagLibMainView parentView;
  public boolean reRunSync = false;

  public MagLibMainStartView(MagLibMainView parentView, Context context, AttributeSet attrs) {
    super(context, attrs);
    this.parentView = parentView;
    initView(context);
  }

  /**
   * Walks each category's magazine list from the end down and collects the magazines whose
   * jOwnsMagazine is true; a null or empty cats returns at once, and categories with a null or
   * empty list are skipped.
   */
  public static void addMyLibraryCategory(ArrayList cats) {
    if (cats == null || cats.size() == 0) {
      return;
    }
    // owned magazines are collected but not added to the category list
    ArrayList myMags = new ArrayList();
    int i;
    int j;
    for (i = 0; i < cats.size(); i++) {
      if (((JsonCategory) cats.get(i)).getMagazineList() != null
          && ((JsonCategory) cats.get(i)).getMagazineList().size() > 0) {
        for (j = ((JsonCategory) cats.get(i)).getMagazineList().size() - 1; j >= 0; j--) {
          if (((JsonMagazine) ((JsonCategory) cats.get(i)).getMagazineList().get(j))
              .jOwnsMagazine()) {
            myMags.add(((JsonCategory) cats.get(i)).getMagazineList().get(j));
          }
        }
      }
    }
  }

  public final DataViewListInterface getListInterface() {
    return new GroupHeaderFactory(this);
  }

  public final ObjectAsyncTaskInterface getMagLibListObjectAsyncInterface() {
    return new MagLibIndexTask(this);
  }

  private void initList(Context context) {
    listView = new ListViewWL(context, null);

    // The header web view is built with the current Activity from Ton, not with the context passed
    // in.
    headerWebView = new MagLibHeaderWebView(Ton.get().getCurrentActivity(), parentView);
    listView.addHeaderView(headerWebView);

    PoweredByPapImage poweredByPapImage = new PoweredByPapImage(context, null);
    listView.addFooterView(poweredByPapImage);

    RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

    // Reading the stored JSON here lets a rebuilt list show header buttons before any sync; with
    // nothing stored or unparsable data papJson is null and the buttons step is skipped. JSON
    // without result.buttons throws JSONException, which is only logged.
    PapJson papJson = loadRemoteList();

    if (papJson != null) {
      try {
        JSONObject headerButtonJson = papJson.getJson().getJSONObject("result")
            .getJSONObject("buttons");
        if (headerButtonJson.length() > 0) {
          Activity activity = Ton.get().getCurrentActivity();
          // runOnUiThread runs the update at once when already on the UI thread and posts it to
          // that thread otherwise.
          activity.runOnUiThread(new HeaderButtonsUpdateRunnable(this, activity, headerButtonJson));
        }
      } catch (JSONException e) {
        StLog.log("Error", e.toString());
      }
    }

    // The list is attached after the buttons step whether or not that step succeeded.
    addView(listView, rLayoutParams);
  }

  private void initView(Context context) {
    initList(context);

  }

  /**
   * Builds a group header row for every category that has magazines and loads
   * them into the list.
   */
  public final void loadPapJsonObjectIntoList(PapJson papJson) {

    ArrayList cats = papJson.getCategoryList();

    addMyLibraryCategory(cats);

    GroupHeaderDvlData tempGroup;
    ArrayList tempList = new ArrayList();
    // Load json response into list objects for view
    try {
      // Categories with a null or empty magazine list get no row, so tempList can be shorter than
      // cats. Each row keeps the category's raw magazine list, which MagLibMainView later passes
      // to the group view.
      for (int i = 0; i < cats.size(); i++) {
        if (((JsonCategory) cats.get(i)).getMagazineList() != null
            && ((JsonCategory) cats.get(i)).getMagazineList().size() > 0) {
          tempGroup = new GroupHeaderDvlData();
          tempGroup.setId(((JsonCategory) cats.get(i)).jId());
          tempGroup.setName(((JsonCategory) cats.get(i)).jName());
          tempGroup.setNumOfMagz(((JsonCategory) cats.get(i)).getMagazineList().size());
          tempGroup.setSuperParentView(parentView);
          tempGroup.setGroupMagList(((JsonCategory) cats.get(i)).getMagazineList());
          tempList.add(tempGroup);
        }
      }
    } catch (NullPointerException e) {
      // Deleting the stored key makes the next loadRemoteList return null instead of the same
      // data; rows built before the exception are still shown.
      StLog.log(TAG, "MagLibView NullPointerException: " + e.getMessage());
      PapHashData.deleteObject("cat_find_all");

    }
    adapter = new DataViewListAdapter(listView.getContext(), 0, tempList, getListInterface());
    adapter.setAllItemsDisabled(true);
    listView.setAdapter(adapter);
  }

  /**
   * Loads the stored JSON string, returns null if none exists or it cannot be parsed.
   * 
   */
  public final PapJson loadRemoteList() {
    // The cast relies on the stored object being the string that saveRemoteList writes.
    String returnData = (String) PapHashData.loadObject("cat_find_all");
    if (returnData == null) {
      return null;
    } else {

      PapJson papJson = new PapJson();
      try {
        JSONObject jObj = new JSONObject(returnData);
        papJson.setJson(jObj);
      } catch (JSONException e) {
        // A parse failure returns null rather than an empty PapJson, so callers treat bad data
        // like missing data.
        papJson = null;
      }

      return papJson;
    }
  }

  /**
   * Turns the json object into a string and stores it
   * 
   */
  public final void saveRemoteList(JSONObject jObj) {
    if (jObj != null) {
      PapHashData.saveObject(jObj.toString(), "cat_find_all");
    }
  }

  @Override
  public void dumpHeavyData() {
    // The adapter is kept, so loadHeavyData after a dump does not start a new sync.
    listView.clearAnimation();
  }

  /*
   * Starts a sync if the list has no adapter yet, or flags a rerun if one is in progress
   */
  @Override
  public void loadHeavyData() {
    // A list that already has an adapter is never synced here; a call during a sync only sets
    // reRunSync and starts no second task.
    if (listView.getAdapter() == null) {
      if (!isSyncronizing) {
        isSyncronizing = true;
        new ObjectAsyncTask(getMagLibListObjectAsyncInterface(), null);
      } else {
        reRunSync = true;
      }

    }
  }

  public void refreshAdapter() {
    if (listView != null && adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * The stored JSON is read before the list is torn down and rebuilt, then handed to
   * MagListLoadRunnable after 500 ms. new Handler() binds to the calling thread's Looper, so this
   * must run on a thread that has one, normally the UI thread.
   */
  public void reloadWebViewSize(boolean useCachedHeader) {

    PapJson papJson = loadRemoteList();
    removeAllViews();
    initList(getContext());
    MagListLoadRunnable magListLoadRun = new MagListLoadRunnable(this, papJson, useCachedHeader);
    new Handler().postDelayed(magListLoadRun, 500);
  }
}
