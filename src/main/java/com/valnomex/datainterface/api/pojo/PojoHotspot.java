/*
 * Holds one hotspot read from JSON: its position and size, its page, the ids of itself, a
 * text-mode article and a magazine, plus its name, type, z-order and link. All fields are final
 * and set once in the constructor without checks, so the -1, 1 and null defaults chosen by
 * PapJsonStatic arrive here unchanged.
 */
package com.valnomex.datainterface.api.pojo;

import java.io.Serializable;

public class PojoHotspot implements Serializable {
	/**
	 * Fixed serialization id; stored instances stay readable only while this id and the field
	 * layout stay compatible.
	 */
	private static final long serialVersionUID = -6506191859920470189L;
	
	private final float x;
	private final float y;
	private final int page;
	private final int id;
	private final int textModeArticleId;
	private final int magazineId;
	private final float width;
	private final float height;
	private final String name;
	private final int type;
	private final int zIndex;
	private final String link;
	
	public PojoHotspot(float x, float y, int page, int id,
			int textModeArticleId, int magazineId, float width, float height,
			String name, int type, int zIndex, String link) {
		super();
		this.x = x;
		this.y = y;
		this.page = page;
		this.id = id;
		this.textModeArticleId = textModeArticleId;
		this.magazineId = magazineId;
		this.width = width;
		this.height = height;
		this.name = name;
		this.type = type;
		this.zIndex = zIndex;
		this.link = link;
	}

	public float getHeight() {
		return height;
	}

	public int getId() {
		return id;
	}

	public String getLink() {
		return link;
	}

	public int getMagazineId() {
		return magazineId;
	}

	public String getName() {
		return name;
	}

	public int getPage() {
		return page;
	}

	public int getTextModeArticleId() {
		return textModeArticleId;
	}

	public int getType() {
		return type;
	}

	public float getWidth() {
		return width;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getzIndex() {
		return zIndex;
	}

	
	
	
	
}
