/*
 * Holds a row title and three MagDvlData slots through plain getters and setters with no checks; a
 * null slot counts as empty, and TwoMagsDvlView hides the matching tile.
 */
package com.valnomex.wl.view.maglib.list;

public class TwoMagsDvlData {
	
	private String title;
	private MagDvlData dataOne;
	private MagDvlData dataTwo;
	private MagDvlData dataTre;
	
	
	
	public MagDvlData getDataOne() {
		return dataOne;
	}
	public MagDvlData getDataTre() {
		return dataTre;
	}
	public MagDvlData getDataTwo() {
		return dataTwo;
	}
	
	public String getTitle() {
		return title;
	}
	public void setDataOne(MagDvlData dataOne) {
		this.dataOne = dataOne;
	}
	public void setDataTre(MagDvlData dataTre) {
		this.dataTre = dataTre;
	}
	public void setDataTwo(MagDvlData dataTwo) {
		this.dataTwo = dataTwo;
	}
	public void setTitle(String title) {
		this.title = title;
	}

}
