/*
 * Holds the state of one locally stored magazine. PapDb.getLocalMagFromDb fills the first six
 * fields from columns 1 to 6 of a magazine row, while dynamic content and text mode are set only
 * through their own setters. Most accessors lock on the instance, but the list getters return the
 * list itself, so changes to its contents are not guarded by that lock.
 */
package com.valnomex.datainterface.db;

import java.util.ArrayList;

public class LocalMag {

	private String remoteId;
	private String title;
	private int lastPage;
	private int tocPage;
	/**
	 * Holds Integer page numbers decoded by PapDb. It is empty when the stored value was "NONE"
	 * and null until set.
	 */
	private ArrayList pagesLeftToDl;
	private int readingPage;
	private ArrayList dynamicContent;
	/**
	 * Stays false unless setTextModeMag is called.
	 */
	private boolean textModeMag = false;

	public ArrayList getDynamicContent() {
		return this.dynamicContent;
	}

	public synchronized int getLastPage() {
		return this.lastPage;
	}

	public synchronized ArrayList getPagesLeftToDl() {
		return this.pagesLeftToDl;
	}

	public synchronized int getReadingPage() {
		return this.readingPage;
	}

	public synchronized String getRemoteId() {
		return this.remoteId;
	}
	
	public synchronized String getTitle() {
		return this.title;
	}
	
	public synchronized int getTocPage() {
		return this.tocPage;
	}
	
	public boolean isTextModeMag() {
		return this.textModeMag;
	}

	public void setDynamicContent(ArrayList dynamicContent) {
		this.dynamicContent = dynamicContent;
	}

	public synchronized void setLastPage(int lastPage) {
		this.lastPage = lastPage;
	}

	public synchronized void setPagesLeftToDl(ArrayList pagesLeftToDl) {
		this.pagesLeftToDl = pagesLeftToDl;
	}

	public synchronized void setReadingPage(int readingPage) {
		this.readingPage = readingPage;
	}

	public synchronized void setRemoteId(String remoteId) {
		this.remoteId = remoteId;
	}

	public void setTextModeMag(boolean textModeMag) {
		this.textModeMag = textModeMag;
	}

	public synchronized void setTitle(String title) {
		this.title = title;
	}
	
	public synchronized void setTocPage(int tocPage) {
		this.tocPage = tocPage;
	}

}
