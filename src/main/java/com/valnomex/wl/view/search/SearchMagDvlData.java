package com.valnomex.wl.view.search;

/**
 * Plain holder for one search result, filled by setters with no checks. Until it is set, each
 * String is null, the price is 0 and each boolean is false.
 */
@SuppressWarnings("unused")
public class SearchMagDvlData {

	/**
	 * Mag id.
	 */
	private String magId;
	
	/**
	 * Locale string.
	 */
	private String localeString;
	
	/**
	 * Product id.
	 */
	private String productId;
	
	/**
	 * Price.
	 */
	private float price;
	
	/**
	 * Publisher id.
	 */
	private String pubId;
	
	/**
	 * Page.
	 */
	private String page;
	
	/**
	 * Android product id.
	 */
	private String androidProductId;
	
	/**
	 * Title
	 */
	private String title;

	/**
	 * Public description.
	 */
	private String descriptionHTML;

	/**
	 * If true, user own associated mag.
	 */
	private boolean ownsMagazine;

	/**
	 * URL of thumbnail service.
	 */
	private String thumbService;
	
	/**
	 * True if xform is capable.
	 */
	private boolean xformCapable;

	/**
	 * Android product id.
	 *
	 * @return Product id.
	 */
	public String getAndroidProductId() {
		return androidProductId;
	}
	
	/**
	 * Get description HTML.
	 *
	 * @return Desc HTML.
	 */
	public String getDescriptionHTML() {
		return descriptionHTML;
	}
	
	/**
	 * Locale string.
	 *
	 * @return Locale string.
	 */
	public String getLocaleString() {
		return localeString;
	}
	
	/**
	 * Mag id.
	 *
	 * @return Mag Id.
	 */
	public String getMagId() {
		return magId;
	}
	
	/**
	 * Get page.
	 *
	 * @return Page.
	 */
	public String getPage() {
		return page;
	}
	
	/**
	 * Price.
	 *
	 * @return Price.
	 */
	public float getPrice() {
		return price;
	}
	
	/**
	 * Get product id.
	 *
	 * @return Product id.
	 */
	public String getProductId() {
		return productId;
	}
	
	/**
	 * Get publisher id.
	 *
	 * @return Publisher id.
	 */
	public String getPubId() {
		return pubId;
	}

	/**
	 * Thumbnail service URL.
	 *
	 * @return URL.
	 */
	public String getThumbService() {
		return thumbService;
	}
	
	/**
	 * Title
	 *
	 * @return Title.
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * True if own magazine.
	 *
	 * @return True if own mag.
	 */
	public boolean isOwnsMagazine() {
		return ownsMagazine;
	}
	
	/**
	 * True if x-form possible.
	 *
	 * @return True if xform capable.
	 */
	public boolean isXformCapable() {
		return xformCapable;
	}
	
	/**
	 * Android product id.
	 *
	 * @param androidProductIdstr New id.
	 */
	public void setAndroidProductId(
			final String androidProductIdstr) {
		
		// SearchMagDvlView labels the buy button as free when this is "0". It calls equals on the
		// value, so it must not be null when purchase buttons are shown for a magazine the user
		// does not own.
		androidProductId = androidProductIdstr;
	}
	
	/**
	 * Description html.
	 *
	 * @param descriptionHTMLstr Data.
	 */
	public void setDescriptionHTML(
			final String descriptionHTMLstr) {
		
		descriptionHTML = descriptionHTMLstr;
	}
	
	/**
	 * Locale string.
	 *
	 * @param thelocaleString Value.
	 */
	public void setLocaleString(
			final String thelocaleString) {	
		localeString = thelocaleString;
	}

	/**
	 * Mag id.
	 *
	 * @param magIdstr Data.
	 */
	public void setMagId(
			final String magIdstr) {
		magId = magIdstr;
	}

	/**
	 * Set owns mag.
	 *
	 * @param ownsMag Own mag.
	 */
	public void setOwnsMagazine(
			final boolean ownsMag) {
		ownsMagazine = ownsMag;
	}
	
	 /**
	 * Set page number.
	 *
	 * @param pageDigit Page number.
	 */
	public void setPage(
			final String pageDigit) {
		// Kept as text and shown by the view as "s. " plus the value. Null shows an empty label.
		page = pageDigit;
	}
	
	/**
	 * Price.
	 *
	 * @param theprice Data.
	 */
	public void setPrice(
			final float theprice) {
		
		price = theprice;
	}
	
	/**
	 * Product id.
	 *
	 * @param theproductId Data.
	 */
	public void setProductId(
			final String theproductId) {
		
		productId = theproductId;
	}

	/**
	 * Publisher id.
	 *
	 * @param thepubId Data.
	 */
	public void setPubId(
			final String thepubId) {
		
		pubId = thepubId;
	}

	/**
	 * Thumbnail service url; the "%u" placeholder is replaced by 1.
	 *
	 * @param thumbServiceUrl Thumbnail service url.
	 */
	public void setThumbService(
			final String thumbServiceUrl) {
		
		// Every "%u" is replaced by "1", so "thumb_%u_x%u" becomes "thumb_1_x1". A null url throws
		// NullPointerException.
		thumbService = thumbServiceUrl.replace("%u", String.valueOf(1));
	}
	
	/**
	 * Mag title.
	 *
	 * @param thetitle Data.
	 */
	public void setTitle(
			final String thetitle) {
		
		title = thetitle;
	}
	
	/**
	 * Set xform capability.
	 *
	 * @param isXformCapable Possible.
	 */
	public void setXformCapable(
			final boolean isXformCapable) {
		
		xformCapable = isXformCapable;
	}
}
