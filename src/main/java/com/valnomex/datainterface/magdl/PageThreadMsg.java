/*
 * Carries one progress report for a LocalMag page download: a type code from the MSG_ constants, a
 * text message, the pages processed, a percent value and whether the article starts on a left
 * page. It is a plain mutable holder that checks nothing, so each field keeps its default
 * (MSG_DEFAULT, null, zero or false) until a setter changes it.
 */
package com.valnomex.datainterface.magdl;

import com.valnomex.datainterface.db.LocalMag;

public class PageThreadMsg {

	//message type
	public static final int MSG_DEFAULT = 0;
	/**
	 * MSG_START to MSG_FAILED are the codes for msgType; setMsgType takes any int and does not
	 * check it against them.
	 */
	public static final int MSG_START = 1;
	public static final int MSG_DONE = 2;
	public static final int MSG_PAUSED = 3;
	public static final int MSG_FAILED = 4;

	//Message params
	private int msgType = MSG_DEFAULT;
	private LocalMag localMagazine;
	private String msg;
	private int pageProcessed;
	private int percentDone;
	private boolean articleStartsOnLeftPage = false;
	
	//getters setters
	public LocalMag getLocalMagazine() {
		return localMagazine;
	}
	public String getMsg() {
		return msg;
	}
	public int getMsgType() {
		return msgType;
	}
	public int getPageProcessed() {
		return pageProcessed;
	}
	public int getPercentDone() {
		return percentDone;
	}
	public boolean isArticleStartsOnLeftPage() {
		return articleStartsOnLeftPage;
	}
	public void setArticleStartsOnLeftPage(boolean articleStartsOnLeftPage) {
		this.articleStartsOnLeftPage = articleStartsOnLeftPage;
	}
	public void setLocalMagazine(LocalMag localMagazine) {
		this.localMagazine = localMagazine;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	public void setPageProcessed(int pageProcessed) {
		this.pageProcessed = pageProcessed;
	}
	public void setPercentDone(int percentDone) {
		this.percentDone = percentDone;
	}
	
	
}
