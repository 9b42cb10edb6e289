/*
 * Builds three equal-width tab buttons inside a horizontal LinearLayout and colours whichever tab
 * is selected. Each tab's listener calls back into one of the onXClick methods, which highlight
 * that tab and ask MainActivityBase to show the library or slide a view into the top holder. All
 * three do nothing while the activity is switching views.
 */
package com.valnomex.wl.global;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valnomex.wl.library.R;

import unnamed.ToolBarAccountClickListener;
import unnamed.ToolBarMagLibClickListener;
import unnamed.ToolBarNoOpClickListener;
import unnamed.ToolBarSearchClickListener;

/**
 * The bar at the top of the main screen with the Library, Search and Account tabs. Its id is 1,
 * which the holders below it are laid out against.
 */
public class GlobalToolBar extends RelativeLayout {

	private static final int COLOR_BAR = Color.rgb(30, 30, 30);
	private static final int COLOR_TAB = Color.rgb(60, 60, 60);
	private static final int COLOR_SELECTED = Color.rgb(0, 120, 200);

	private final MainActivityBase activity;
	private final Button magLibTab;
	private final Button searchTab;
	private final Button accountTab;

	public GlobalToolBar(MainActivityBase activity) {
		super(activity);
		this.activity = activity;
		setId(1);
		setBackgroundColor(COLOR_BAR);
		// Taps between the tabs end here.
		setOnClickListener(new ToolBarNoOpClickListener(this));

		LinearLayout tabs = new LinearLayout(activity);
		tabs.setOrientation(LinearLayout.HORIZONTAL);
		magLibTab = addTab(tabs, R.string.toolbar_library, new ToolBarMagLibClickListener(this));
		searchTab = addTab(tabs, R.string.toolbar_search, new ToolBarSearchClickListener(this));
		accountTab = addTab(tabs, R.string.toolbar_account, new ToolBarAccountClickListener(this));
		addView(tabs, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The Library tab starts highlighted, matching the library that MainActivityBase puts in
		// the bottom holder.
		select(magLibTab);
	}

	private Button addTab(LinearLayout tabs, int label, OnClickListener listener) {
		Button tab = new Button(getContext());
		tab.setText(label);
		tab.setTextColor(Color.WHITE);
		tab.setGravity(Gravity.CENTER);
		tab.setOnClickListener(listener);
		// Width 0 with weight 1 splits the bar's width equally among the tabs, and the 2 px
		// margins let the bar colour show as a thin border around each tab.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
		params.setMargins(2, 2, 2, 2);
		tabs.addView(tab, params);
		return tab;
	}

	/**
	 * Only the passed tab gets the selected colour. A button that is none of the three leaves all
	 * tabs unselected.
	 */
	private void select(Button tab) {
		magLibTab.setBackgroundColor(tab == magLibTab ? COLOR_SELECTED : COLOR_TAB);
		searchTab.setBackgroundColor(tab == searchTab ? COLOR_SELECTED : COLOR_TAB);
		accountTab.setBackgroundColor(tab == accountTab ? COLOR_SELECTED : COLOR_TAB);
	}

	public void onMagLibClick() {
		// While a slide is running the click is dropped entirely, so the highlight cannot move
		// away from the view actually shown.
		if (!activity.switchingView) {
			select(magLibTab);
			activity.showLibrary();
		}
	}

	public void onSearchClick() {
		if (!activity.switchingView) {
			select(searchTab);
			activity.showTopView(activity.searchView);
		}
	}

	public void onAccountClick() {
		if (!activity.switchingView) {
			select(accountTab);
			// The account list is rebuilt before the view slides in, so it shows the current
			// state.
			activity.accountView.reloadList(activity);
			activity.showTopView(activity.accountView);
		}
	}
}
