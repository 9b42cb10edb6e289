/*
 * Holds one subscription offer as plain mutable fields: a product id, an amount, an Android store
 * price and product id, and the id of the magazine the offer was loaded with.
 */
package com.valnomex.wl.view.maglib.subscription;

public class PojoSubscription {
	
	private String productId;
	private int amount;
	private float androidPrice;
	private String androidProductId;
	/**
	 * Kept as a string; StPojoSubscription fills it from an int, so an id of 12 is stored as "12".
	 * No setter checks its input.
	 */
	private String latestMagazineId;
	public int getAmount() {
		return amount;
	}
	public float getAndroidPrice() {
		return androidPrice;
	}
	public String getAndroidProductId() {
		return androidProductId;
	}
	public String getLatestMagazineId() {
		return latestMagazineId;
	}
	public String getProductId() {
		return productId;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public void setAndroidPrice(float androidPrice) {
		this.androidPrice = androidPrice;
	}
	public void setAndroidProductId(String androidProductId) {
		this.androidProductId = androidProductId;
	}
	public void setLatestMagazineId(String latestMagazineId) {
		this.latestMagazineId = latestMagazineId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
}
