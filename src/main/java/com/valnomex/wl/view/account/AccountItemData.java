/*
 * Plain holder for one account-list row: its label, its command index, and back references to the
 * two views that own the row.
 */
package com.valnomex.wl.view.account;

import com.valnomex.wl.view.maglib.MagLibMainView;

public class AccountItemData {
	private String name;
	/**
	 * AccountMainView numbers the rows consecutively from 0 in display order, so the value matches
	 * the row's position in that list.
	 */
	private int cmdIndex;
	
	private AccountMainView parentAccView;
	private MagLibMainView parentMagLibMainView;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getCmdIndex() {
		return cmdIndex;
	}
	public void setCmdIndex(int cmdIndex) {
		this.cmdIndex = cmdIndex;
	}
	public AccountMainView getParentAccView() {
		return parentAccView;
	}
	public void setParentAccView(AccountMainView parentAccView) {
		this.parentAccView = parentAccView;
	}
	public MagLibMainView getParentMagLibMainView() {
		return parentMagLibMainView;
	}
	public void setParentMagLibMainView(MagLibMainView parentMagLibMainView) {
		this.parentMagLibMainView = parentMagLibMainView;
	}
}
