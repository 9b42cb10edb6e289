/*
 * Builds the account list in a fixed order: local storage size, then login or logout unless
 * settings hide it, then one row per user button, then feedback. Each row is an AccountItemData
 * numbered by a running command index and linked back to this view and to the owning
 * MagLibMainView. The rows go to a DataViewListAdapter whose item views come from
 * AccountItemDvlInterface. The constructor schedules the build 300 ms later, while
 * reloadInstantList builds at once. Each build removes all children and adds a fresh ListViewWL.
 */
package com.valnomex.wl.view.account;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.valnomex.datainterface.sdcard.SdStorageScramble;
import com.valnomex.ui.dvl.DataViewListAdapter;
import com.valnomex.ui.dvl.DataViewListInterface;
import com.valnomex.wl.global.stpo.StPo;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.maglib.MagLibMainView;
import com.valnomex.wl.view.maglib.support.ListViewWL;

import java.util.ArrayList;

import unnamed.AccountItemDvlInterface;
import unnamed.AccountViewInitRunnable;

public class AccountMainView extends RelativeLayout {
	private ListViewWL listView;
	private MagLibMainView magLibMainView = null;

	public AccountMainView(MagLibMainView magLibMainView, Context context, AttributeSet attrs) {
		super(context, attrs);
		this.magLibMainView = magLibMainView;
		reloadList(context);
	}

	/**
	 * The back references let row handlers reach both this view and the library view.
	 */
	private AccountItemData genItemData(String name, int cmdIndex) {
		AccountItemData itemData = new AccountItemData();
		itemData.setName(name);
		itemData.setCmdIndex(cmdIndex);
		itemData.setParentAccView(this);
		itemData.setParentMagLibMainView(magLibMainView);

		return itemData;
	}

	private DataViewListInterface getListInterface() {
		return new AccountItemDvlInterface(this);
	}

	public final void initView(Context context) {
		listView = new ListViewWL(context, null);
		LayoutParams listViewLp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Clearing the children first lets repeated builds replace the old list instead of
		// stacking new ones.
		removeAllViews();
		addView(listView, listViewLp);

		ArrayList<AccountItemData> arr = new ArrayList<AccountItemData>();
		int cmd = 0;

		// locally stored size in MB
		long size = SdStorageScramble.getDirSize(SdStorageScramble.getFilesPath()) / (1024 * 1024);
		// The size is whole megabytes rounded down, e.g. 5,500,000 bytes gives 5. The label is the
		// first string, the size, and the second string minus its last character.
		AccountItemData itemData = genItemData(getResources().getString(R.string.settings_mb_stored_local_1) + " " + size + " " +
				getResources().getString(R.string.settings_mb_stored_local_2).substring(0, getResources().getString(R.string.settings_mb_stored_local_2).length() - 1), cmd++);
		arr.add(itemData);

		// When shown, the login or logout row always gets index 1, right after the storage row.
		if (!Ton.stSettingsManager().getHideLoginButton()) {
			if (Ton.get().getLoggedInType() == StPo.LoggedInType.User) {
				itemData = genItemData(getResources().getString(R.string.settings_logout), cmd++);
				arr.add(itemData);
			}else
			{
				itemData = genItemData(getResources().getString(R.string.settings_login), cmd++);
				arr.add(itemData);
				
			}

		}	
		else{
			// Without the login row, user buttons start at 1, as AccountItemClickListener counts
			// them when the setting hides the login button.
			cmd = 1;
		}

		//--------------------------------------------------
		//------------------Add Users buttons---------------
		//--------------------------------------------------
		String[] userButtonsArr = Ton.stSettingsManager().getUserButtons();  
		// Example: 8 entries give two buttons titled by entries 0 and 4, indexed 2 and 3 with the
		// login row shown. Feedback then gets index 4.
		if (userButtonsArr != null && userButtonsArr.length != 0)
			for (int i = 0; i < userButtonsArr.length; i += 4) { // every user button takes four entries, the first is its title
				arr.add(genItemData(userButtonsArr[i], cmd++));
			}

		// Feedback is always last; its index is 2 (1 without the login row) plus the number of user
		// buttons.
		arr.add(genItemData(getResources().getString(R.string.dash_feedback_title), cmd++));



		// The same list object backs the adapter, so the rows keep the order in which they were
		// added.
		DataViewListAdapter adapter = new DataViewListAdapter(listView.getContext(), 0, arr, getListInterface());
		listView.setAdapter(adapter);
	}

	/**
	 * Handler() binds to the calling thread's Looper, so that thread must have one. Each call
	 * queues another full rebuild 300 ms later.
	 */
	public void reloadList(Context context) {
		new Handler().postDelayed(new AccountViewInitRunnable(this, context), 300);
	}

	public void reloadInstantList(Context context) {
		initView(context);
	}
}
