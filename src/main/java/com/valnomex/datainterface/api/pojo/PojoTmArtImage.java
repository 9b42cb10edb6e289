/*
 * Immutable record of one image of a text-mode article. PapJsonStatic fills it from an entry of an
 * article's "images" array, using -1 for missing numbers and null for missing strings.
 */
package com.valnomex.datainterface.api.pojo;

import java.io.Serializable;

public class PojoTmArtImage implements Serializable {
	private static final long serialVersionUID = 1669949935817588552L;
	
	private final int id; 
	/**
	 * Position value as given in the JSON; the builder keeps array order and does not sort by it.
	 */
	private final int order;
	private final String imageService;
	private final String thumbService;
	private final String caption;
	private final String captionTitle;
	
	public PojoTmArtImage(int id, int order, String imageService,
			String thumbService, String caption, String captionTitle) {
		super();
		this.id = id;
		this.order = order;
		this.imageService = imageService;
		this.thumbService = thumbService;
		this.caption = caption;
		this.captionTitle = captionTitle;
	}

	public String getCaption() {
		return caption;
	}

	public String getCaptionTitle() {
		return captionTitle;
	}

	public int getId() {
		return id;
	}

	public String getImageService() {
		return imageService;
	}

	public int getOrder() {
		return order;
	}

	public String getThumbService() {
		return thumbService;
	}
	
	
}
