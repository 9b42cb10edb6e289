/*
 * Immutable record of one text-mode article from JSON: its page, the ids of itself, its category
 * and its magazine, plus its title, description and images.
 */
package com.valnomex.datainterface.api.pojo;

import java.io.Serializable;

public class PojoTextModeArticle implements Serializable {
	private static final long serialVersionUID = -8231001892956247420L;
	private final int page;
	private final int id;
	private final int categoryId;
	private final int magazineId;
	private final String title;
	private final String description;
	/**
	 * Null when the article has no usable images, never an empty array. It is stored and returned
	 * by reference, so changes made through getTmArtImages reach this object.
	 */
	private final PojoTmArtImage[] tmArtImages;
	
	public PojoTextModeArticle(int page, int id, int categoryId,
			int magazineId, String title, String description, PojoTmArtImage[] tmArtImages) {
		super();
		this.page = page;
		this.id = id;
		this.categoryId = categoryId;
		this.magazineId = magazineId;
		this.title = title;
		this.description = description;
		this.tmArtImages = tmArtImages;
	}
	public int getCategoryId() {
		return categoryId;
	}
	public String getDescription() {
		return description;
	}
	public int getId() {
		return id;
	}
	public int getMagazineId() {
		return magazineId;
	}
	public int getPage() {
		return page;
	}
	public String getTitle() {
		return title;
	}
	public PojoTmArtImage[] getTmArtImages() {
		return tmArtImages;
	}
	
} // EO PROJO TEXT MODE ARTICLE
