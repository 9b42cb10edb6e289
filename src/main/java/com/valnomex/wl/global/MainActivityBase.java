package com.valnomex.wl.global;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnomex.wl.global.async.ObjectAsyncTask;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.account.AccountMainView;
import com.valnomex.wl.view.maglib.MagLibMainView;
import com.valnomex.wl.view.search.SearchMainView;

import unnamed.ActivityRefreshRunnable;
import unnamed.AppStartupTask;
import unnamed.ClearTopViewLoadRunnable;
import unnamed.ClearTopViewRunnable;
import unnamed.EmptyClickListener;
import unnamed.GroupAdapterRefreshRunnable;

/**
 * The launcher: the toolbar, the library below it, and the search and account views, which slide
 * in over the library in the top holder.
 */
public class MainActivityBase extends Activity {

	public enum AppState { VISIBLE, INVISIBLE, DEAD }

	public static AppState State = AppState.DEAD;
	public static boolean reloadList = false;
	public static String androidId;

	public final String TAG = "MainActivityBase";

	public GlobalToolBar toolbar;
	public RelativeLayout viewHolderTop;
	public RelativeLayout viewHolderBottom;
	public MagLibMainView magLibView;
	public AccountMainView accountView;
	public SearchMainView searchView;
	public boolean switchingView = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views and the startup checks read the current activity.
		Ton.get().setCurrentActivity(this);
		androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		Ton.get().loginUserFromPapHash();
		setContentView(R.layout.main);

		toolbar = new GlobalToolBar(this);
		viewHolderTop = new RelativeLayout(this);
		viewHolderBottom = new RelativeLayout(this);
		magLibView = new MagLibMainView(this, null);
		viewHolderBottom.addView(magLibView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		accountView = new AccountMainView(magLibView, this, null);
		searchView = new SearchMainView(this, null);

		// The startup checks run first on the sequential stack, then the library's first sync.
		new ObjectAsyncTask(new AppStartupTask(this), null);
		magLibView.loadHeavyData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		State = AppState.VISIBLE;
		new ActivityRefreshRunnable(this).run();
	}

	@Override
	protected void onPause() {
		State = AppState.INVISIBLE;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		State = AppState.DEAD;
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		new GroupAdapterRefreshRunnable(this).run();
	}

	@Override
	public void onBackPressed() {
		if (magLibView.isInGroup()) {
			magLibView.switchViewMode(false, null, null);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Syncs the library again and rebuilds the account list, e.g. after a login or a purchase.
	 */
	public void forceReload() {
		reloadList = true;
		magLibView.reloadWebViewSize(false);
		accountView.reloadList(this);
	}

	/**
	 * Slides the search or account view in over the library.
	 */
	public void showTopView(View view) {
		if (switchingView || view.getParent() == viewHolderTop) {
			return;
		}
		new ClearTopViewRunnable(this).run();
		// Taps on the top view must not reach the library below it.
		view.setOnClickListener(new EmptyClickListener(this));
		// The library below must not show through.
		view.setBackgroundResource(R.color.main_bg);
		viewHolderTop.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		magLibView.dumpHeavyData();
		StAnim.slideView(400, false, view, 0f, 0f, 1f, 0f, null);
	}

	/**
	 * Slides the top view out and reloads the library.
	 */
	public void showLibrary() {
		if (switchingView || viewHolderTop.getChildCount() == 0) {
			return;
		}
		switchingView = true;
		searchView.hideKeyboard();
		StAnim.slideView(400, true, viewHolderTop.getChildAt(0), 0f, 0f, 0f, 1f, new ClearTopViewLoadRunnable(this));
	}
}
