/*
 * Holds one group's name, id, magazine count and magazine list. From that list it derives up to
 * two preview entries for the group header row.
 */
package com.valnomex.wl.view.maglib.list;

import com.valnomex.datainterface.api.json.JsonMagazine;
import com.valnomex.wl.view.maglib.MagLibMainView;
import com.valnomex.wl.view.maglib.StMagLib;

import java.util.ArrayList;

public class GroupHeaderDvlData {
	
	private String name;
	private String id;
	private int numOfMagz;
	private ArrayList groupMagList;
	private MagDvlData childMagDvlDataOne;
	private MagDvlData childMagDvlDataTwo;
	
	private MagLibMainView superParentView;
	

	

	public MagDvlData getChildMagDvlDataOne() {
		return childMagDvlDataOne;
	}

	public MagDvlData getChildMagDvlDataTwo() {
		return childMagDvlDataTwo;
	}

	public ArrayList getGroupMagList() {
		return groupMagList;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getNumOfMagz() {
		return numOfMagz;
	}

	public MagLibMainView getSuperParentView() {
		return superParentView;
	}

	/**
	 * superParentView must be set first, since its current value is passed into each generated
	 * entry. Elements are cast to JsonMagazine, so any other type throws ClassCastException. With
	 * one element the second preview is null. With three or more, only the first two are
	 * converted.
	 */
	public void setGroupMagList(ArrayList _mags) {
		this.groupMagList = _mags;
		//need to check if has some mags
		if((groupMagList!=null)&&(groupMagList.size()>0)){
			childMagDvlDataOne=StMagLib.genMagDvlData((JsonMagazine)groupMagList.get(0), superParentView);
			if(groupMagList.size()>1){
				childMagDvlDataTwo=StMagLib.genMagDvlData((JsonMagazine)groupMagList.get(1), superParentView);
			}else{
				childMagDvlDataTwo=null;
			}
				
		}else{
			childMagDvlDataOne=null;
			childMagDvlDataTwo=null;
		}
	}

	public void setId(String _id) {
		this.id = _id;
	}

	public void setName(String _name) {
		this.name = _name;
	}

	/**
	 * Stored as given and never checked against the size of the magazine list.
	 */
	public void setNumOfMagz(int _numOfMagz) {
		this.numOfMagz = _numOfMagz;
	}

	public void setSuperParentView(MagLibMainView _superParentView) {
		this.superParentView = _superParentView;
	}
	
	

}
