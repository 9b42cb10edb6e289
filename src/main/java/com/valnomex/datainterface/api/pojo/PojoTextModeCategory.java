/*
 * Immutable record of one text-mode category from JSON: its id, magazine id, order, name and the
 * ids of its text-mode articles.
 */
package com.valnomex.datainterface.api.pojo;

import java.io.Serializable;

public class PojoTextModeCategory implements Serializable {
	private static final long serialVersionUID = 5687410639540364053L;
	private final int id;
	private final int magazineId;
	private final int order;
	private final String name;
	/**
	 * Null when the JSON had no id array, and entries that were not numbers hold -1. The array is
	 * shared, not copied.
	 */
	private final int[] textModeArticleIds;
	
	public PojoTextModeCategory(int id, int magazineId, int order,
			String name, int[] textModeArticleIds) {
		super();
		this.id = id;
		this.magazineId = magazineId;
		this.order = order;
		this.name = name;
		this.textModeArticleIds = textModeArticleIds;
	}
	public int getId() {
		return id;
	}
	public int getMagazineId() {
		return magazineId;
	}
	public String getName() {
		return name;
	}
	public int getOrder() {
		return order;
	}
	public int[] getTextModeArticleIds() {
		return textModeArticleIds;
	}
	
}
