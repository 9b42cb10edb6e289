package com.valnomex.reader.xform.toc;

import android.graphics.drawable.BitmapDrawable;

/**
 * Extra data for the toc dataviewlist
 * 
 */
public class TocDvlExtraData {

	/**
	 * All fields stay null until their setter is called. TextModeArtDvlView passes these values
	 * straight to its views, so null simply leaves them empty.
	 */
	private String untaggedDescription;
	private BitmapDrawable leftPage;
	private BitmapDrawable rightPage;
	
	
	/** 
	 * get the bitmap of the left page
	 * @return bitmap of the left page
	 */
	public BitmapDrawable getLeftPage(){
		return this.leftPage;
	}
	
	
	/** 
	 * get the bitmap of the right page
	 * @return bitmap of the right page
	 */
	public BitmapDrawable getRightPage(){
		return this.rightPage;
	}
	
	
	/** 
	 * get a little bit of the untagged description
	 * @return little bit of the untagged description
	 */
	public String getUntaggedDescription(){
		return this.untaggedDescription;
	}
	
	
	/**
	 * Set the left page bitmap
	 * @param leftPageBitmap
	 */
	public void setLeftPage(BitmapDrawable leftPageBitmap){
		// Stores the given reference. The drawable is shared with any view that displays it.
		this.leftPage = leftPageBitmap;
	}
	
	
	/**
	 * Set a right bitmap
	 * @param rightPageBitmap
	 */
	public void setRightPage(BitmapDrawable rightPageBitmap){
		this.rightPage = rightPageBitmap;
	}
	
	
	/**
	 * set the untagged description String
	 * @param untaggedDescription
	 */
	public void setUntaggedDescription(String untaggedDescription){
		this.untaggedDescription = untaggedDescription;
	}
	
	
}
