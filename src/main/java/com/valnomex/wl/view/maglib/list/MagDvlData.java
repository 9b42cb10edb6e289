/*
 * Plain holder for one magazine entry: identifiers, title, price text, ownership and xform flags,
 * two service strings and the owning MagLibMainView. Every accessor just reads or writes its
 * field, with no checks or derived values, so null strings pass through unchanged. Entries of this
 * type are produced per magazine by StMagLib.genMagDvlData for the group header previews.
 */
package com.valnomex.wl.view.maglib.list;

import com.valnomex.wl.view.maglib.MagLibMainView;

public class MagDvlData {
	
	private String productId;
	private String title;
	private String priceInfo;
	private boolean ownsMag;
	private boolean xformCapable;
	private String magId;
	private String androidProductId;
	private String thumbService;
	private String imageService;
	private MagLibMainView parentView;
	
	/**
	 * The only field with an explicit initializer. Like the other booleans it starts false, and
	 * only setDownloading changes it.
	 */
	private boolean downloading=false;

	
	
	
	public String getAndroidProductId() {
		return androidProductId;
	}

	public String getImageService() {
		return imageService;
	}

	public String getMagId() {
		return magId;
	}

	public MagLibMainView getParentView() {
		return parentView;
	}

	public String getPriceInfo() {
		return priceInfo;
	}

	public String getProductId() {
		return productId;
	}


	public String getThumbService() {
		return thumbService;
	}

	public String getTitle() {
		return title;
	}

	public boolean isDownloading() {
		return downloading;
	}

	public boolean isOwnsMag() {
		return ownsMag;
	}

	public boolean isXformCapable() {
		return xformCapable;
	}

	public void setAndroidProductId(String androidProductId) {
		this.androidProductId = androidProductId;
	}

	public void setDownloading(boolean _downloading) {
		this.downloading = _downloading;
	}

	public void setImageService(String imageService) {
		this.imageService = imageService;
	}

	public void setMagId(String magId) {
		this.magId = magId;
	}

	public void setOwnsMag(boolean ownsMag) {
		this.ownsMag = ownsMag;
	}

	/**
	 * Only the reference is stored, so this entry points at the same main view object it was given
	 * rather than a separate one.
	 */
	public void setParentView(MagLibMainView parentView) {
		this.parentView = parentView;
	}

	public void setPriceInfo(String priceInfo) {
		this.priceInfo = priceInfo;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setThumbService(String thumbService) {
		this.thumbService = thumbService;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setXformCapable(boolean xformCapable) {
		this.xformCapable = xformCapable;
	}
	
	

}
