/*
 * Stacks the library start view and the group view in one full-size layout, showing one at a time,
 * and passes heavy data loading and release on to both. switchViewMode moves between them:
 * entering a group fills the group view from a GroupHeaderDvlData and slides it in, while leaving
 * refreshes both adapters and slides the start view back. Both children receive this object, which
 * their rows and header views are built with.
 */
package com.valnomex.wl.view.maglib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valnomex.wl.global.StAnim;
import com.valnomex.wl.global.ViewLoadingInterface;
import com.valnomex.wl.view.maglib.list.GroupHeaderDvlData;

import unnamed.EnterGroupRunnable;
import unnamed.ExitGroupRunnable;

public class MagLibMainView extends RelativeLayout implements ViewLoadingInterface {

  public MagLibMainGroupView groupView;
  public boolean inGroup = false;
  private MagLibMainStartView startView;

  public MagLibMainView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  /**
   * Declares the start and group views and attaches them to this layout
   */
  private void initView(Context context) {

    RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    groupView = new MagLibMainGroupView(this, context, null);
    startView = new MagLibMainStartView(this, context, null);
    // The group view starts hidden, so the start view shows first; being added last, groupView is
    // drawn above startView.
    groupView.setVisibility(View.GONE);

    addView(startView, rLayoutParams);
    addView(groupView, rLayoutParams);
  }

  @Override
  public void dumpHeavyData() {
    if (startView != null) {
      startView.dumpHeavyData();
    }

    if (groupView != null) {
      groupView.dumpHeavyData();
    }

  }

  public MagLibMainGroupView getMagLibGroupView() {
    return groupView;
  }

  public boolean isInGroup() {
    return inGroup;
  }

  @Override
  public void loadHeavyData() {
    if (startView != null) {
      startView.loadHeavyData();
    }
    if (groupView != null) {
      groupView.loadHeavyData();
    }
  }

  public void notifyGroupAdapter() {
    startView.refreshAdapter();
    groupView.refreshAdapter();
  }

  public void reloadWebViewSize(boolean useCachedHeader) {
    if (startView != null) {
      startView.reloadWebViewSize(useCachedHeader);
    }
  }

  /**
   * goBackToString becomes the group view's category name and its exit header text.
   */
  public void switchViewMode(boolean isInGroup, GroupHeaderDvlData group, String goBackToString) {
    if (isInGroup) {
      groupView.loadHeavyData();
      int categoryId;
      // An id of "12" gives 12; any non-numeric id falls back to -3.
      try {
        categoryId = Integer.parseInt(group.getId());
      } catch (NumberFormatException e) {
        categoryId = -3;
      }
      groupView.setGroupMagList(categoryId, group.getGroupMagList(), goBackToString);
      groupView.setVisibility(View.VISIBLE);
      startView.setVisibility(View.GONE);
      EnterGroupRunnable enterRunnable = new EnterGroupRunnable(this);
      StAnim.slideView(400, false, groupView, 1.0f, 0.0f, 0.0f, 0.0f,
          enterRunnable);
    } else {
      // An exit request is ignored while the start view still has an animation set, so repeated
      // requests during a slide start no second one.
      if (startView.getAnimation() == null) {
        startView.setVisibility(View.VISIBLE);
        groupView.setVisibility(View.GONE);
        ExitGroupRunnable exitRunnable = new ExitGroupRunnable(this);

        // Both adapters are refreshed before the slide so the start list reflects changes made
        // while in the group.
        notifyGroupAdapter();
        StAnim.slideView(400, false, startView, -1.0f, 0.0f, 0.0f, 0.0f,
            exitRunnable);
      }

    }
  }

}
