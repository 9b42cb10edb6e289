/*
 * Holds the left page index and magazine id of one spread cell; FullPageSpreadGrid creates these
 * with even indices 0, 2, 4 and so on.
 */
package com.valnomex.reader.view.overlay.top.dialog;

public class SpreadDvlData {
	private int leftPageIndex;
	private String magazineId;
	
	public SpreadDvlData(int inLeftPageIndex, String inMagazineId) {
		this.leftPageIndex = inLeftPageIndex;
		this.magazineId = inMagazineId;
	}

	public int getLeftPageIndex() {
		return leftPageIndex;
	}

	public String getMagazineId() {
		return magazineId;
	}

	public void setLeftPageIndex(int leftPageIndex) {
		this.leftPageIndex = leftPageIndex;
	}

	public void setMagazineId(String magazineId) {
		this.magazineId = magazineId;
	}


	
}
