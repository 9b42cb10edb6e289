/*
 * Carries the inputs of one AsyncMagDL run: the remote id, a Context for database access, the
 * token and user id, and two flags. A new instance downloads a magazine without a bookmark check
 * until its setters change that.
 */
package com.valnomex.datainterface.magdl;

import android.content.Context;

import com.valnomex.datainterface.api.PapTokenUid;

public class AsyncMagDLparams {

	private String remoteId;
	private Context parentContext;
	private PapTokenUid tokUid;
	private boolean checkBookmark = false;
	/**
	 * False switches the task to the article path and the "art" pool key.
	 */
	private boolean magazineDL = true;	
	
	public Context getParentContext() {
		return parentContext;
	}
	public String getRemoteId() {
		return remoteId;
	}
	public PapTokenUid getTokUid() {
		return tokUid;
	}
	public boolean isCheckBookmark() {
		return checkBookmark;
	}
	public boolean isMagazineDL() {
		return magazineDL;
	}
	
	public void setCheckBookmark(boolean checkBookmark) {
		this.checkBookmark = checkBookmark;
	}
	public void setMagazineDL(boolean magazineDL) {
		this.magazineDL = magazineDL;
	}
	public void setParentContext(Context parentContext) {
		this.parentContext = parentContext;
	}
	public void setRemoteId(String remoteId) {
		this.remoteId = remoteId;
	}
	public void setTokUid(PapTokenUid tokUid) {
		this.tokUid = tokUid;
	}
	
	
	
}
