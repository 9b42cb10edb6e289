/*
 * Shows one category's magazines as a list whose rows each hold two magazines, with an exit header
 * naming the category and an image footer. setGroupMagList does all the work: it rebuilds the list
 * view, turns each JsonMagazine into a MagDvlData through StMagLib.genMagDvlData, pairs those into
 * TwoMagsDvlData items and hands them to a DataViewListAdapter. The parent MagLibMainView is
 * passed into the header and into every magazine item. loadHeavyData does nothing here, and after
 * dumpHeavyData the adapter is gone until setGroupMagList runs again.
 */
package com.valnomex.wl.view.maglib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valnomex.datainterface.api.json.JsonMagazine;
import com.valnomex.ui.dvl.DataViewListAdapter;
import com.valnomex.ui.dvl.DataViewListInterface;
import com.valnomex.wl.global.ViewLoadingInterface;
import com.valnomex.wl.view.maglib.list.DvlExitGroupView;
import com.valnomex.wl.view.maglib.list.MagDvlData;
import com.valnomex.wl.view.maglib.list.TwoMagsDvlData;
import com.valnomex.wl.view.maglib.support.ListViewWL;
import com.valnomex.wl.view.maglib.support.PoweredByPapImage;

import java.util.ArrayList;

import unnamed.TwoMagsDvlInterface;

public class MagLibMainGroupView extends RelativeLayout implements ViewLoadingInterface {

  private DataViewListAdapter adapter;
  /**
   * Holds -2 until setGroupMagList first runs; MagLibMainView passes -3 when a group's id string
   * is not an integer.
   */
  private int categoryId = -2;
  private String categoryName;
  private DvlExitGroupView headerView;
  private ListViewWL listView;
  private MagLibMainView parentView;

  public MagLibMainGroupView(MagLibMainView parentView, Context context, AttributeSet attrs) {
    super(context, attrs);
    this.parentView = parentView;
  }

  private DataViewListInterface getListInterface() {
    return new TwoMagsDvlInterface(this);
  }

  /**
   * Declares the listView and attaches it to this layout, replacing any previous one.
   */
  private void initList(Context context) {
    // Removing the old list first keeps repeated setGroupMagList calls from stacking list views,
    // each with its own header and footer, in this layout.
    if (listView != null) {
      removeView(listView);
    }
    listView = new ListViewWL(context, null);
    RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    addView(listView, rLayoutParams);
  }

  @Override
  public void dumpHeavyData() {
    if (listView != null) {
      listView.setAdapter(null);
    }
    // With adapter null, refreshAdapter notifies nothing until setGroupMagList builds a new one.
    adapter = null;
  }

  public int getCategoryId() {
    return categoryId;
  }

  public String getCategoryName() {
    return categoryName;
  }

  @Override
  public void loadHeavyData() {
  }

  public void refreshAdapter() {
    if (listView != null && adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  public void setGroupMagList(int cId, ArrayList magList, String catName) {
    categoryId = cId;
    categoryName = catName;
    initList(getContext()); // reassign our view
    headerView = new DvlExitGroupView(parentView, catName, getContext());
    listView.addHeaderView(headerView);

    PoweredByPapImage poweredByPapImage = new PoweredByPapImage(getContext(), null);
    poweredByPapImage.setPadding(0, 40, 0, 50);
    listView.addFooterView(poweredByPapImage);
    ArrayList magListGroup = new ArrayList();
    TwoMagsDvlData twoMags = new TwoMagsDvlData();
    // The title counts the groups already added, so the first pair is Group #0, the second Group
    // #1.
    twoMags.setTitle("Group #" + magListGroup.size());
    JsonMagazine magData;

    MagDvlData tempMag;
    // create groups of two mags
    // each group is in a two mag layout
    int magCount = 0;
    for (int i = 0; i < magList.size(); i++) {
      magData = (JsonMagazine) magList.get(i);
      tempMag = StMagLib.genMagDvlData(magData, parentView);

      // magCount alternates 0 and 1: the first magazine of a pair fills slot one, the second fills
      // slot two, and the full pair is added and replaced by a fresh item. With five magazines,
      // pairs (1,2) and (3,4) are added in case 1, and the fifth is added alone in case 0 because
      // i == 4 is the last index; with an even count the last pair is added in case 1, so no
      // half-filled item is left over.
      switch (magCount) {
      case 0:
        twoMags.setDataOne(tempMag);
        if (i == magList.size() - 1) {
          magListGroup.add(twoMags);
        }

        magCount++;
        break;

      case 1:
        twoMags.setDataTwo(tempMag);
        magListGroup.add(twoMags);
        twoMags = new TwoMagsDvlData();
        twoMags.setTitle("Group #" + magListGroup.size());
        magCount = 0;

        break;
      }

    }

    // create adapter
    adapter = new DataViewListAdapter(listView.getContext(), 0, magListGroup, getListInterface());
    adapter.setAllItemsDisabled(true);
    listView.setAdapter(adapter);
  }

}
