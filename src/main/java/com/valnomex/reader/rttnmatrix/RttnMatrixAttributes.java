/*
 * Carries one gesture's inputs for RttnMatrix: pointer start and current positions, a mid point
 * for scaling, the image's unscaled size, the screen rectangle, an orientation flag and a target
 * zoom. The fields are boxed and stay null until set, so RttnMatrix methods that unbox an unset
 * value throw NullPointerException.
 */
package com.valnomex.reader.rttnmatrix;

import android.graphics.RectF;

public class RttnMatrixAttributes {
	
	/**
	 * midX and midY are the pivot for setZoom's post-scale, while pointerNow minus pointerStart
	 * gives the pan delta.
	 */
	private Float midX;
	private Float midY;
	private Float originalImgW;
	private Float originalImgH;
	private Float pointerNowX;
	private Float pointerNowY;
	private Float pointerStartX;
	private Float pointerStartY;
	/**
	 * Read by centering and the zoom checks, separately from RttnMatrix's own landscape field.
	 */
	private Boolean screenLandscape;
	private RectF screenRect;
	private Float zoomVal;
	
	/**
	 * Copies every field into a new instance; the boxed values cannot change, but screenRect is
	 * the same RectF object, so changing it through the clone also changes the original.
	 */
	public RttnMatrixAttributes getClone() {
		
		RttnMatrixAttributes clone = new RttnMatrixAttributes();
		
		clone.setMidX(midX);
		clone.setMidY(midY);
		clone.setOriginalImgW(originalImgW);
		clone.setOriginalImgH(originalImgH);
		clone.setPointerNowX(pointerNowX);
		clone.setPointerNowY(pointerNowY);
		clone.setPointerStartX(pointerStartX);
		clone.setPointerStartY(pointerStartY);
		clone.setScreenLandscape(screenLandscape);
		clone.setScreenRect(screenRect);
		clone.setZoomVal(zoomVal);
		
		return clone;
	}
	
	public Float getMidX() {
		
		return midX;
	}
	
	public Float getMidY() {
		
		return midY;
	}
	
	public Float getOriginalImgW() {
		
		return originalImgW;
	}
	
	public Float getOriginalImgH() {
		
		return originalImgH;
	}
	
	public Float getPointerNowX() {
		
		return pointerNowX;
	}
	
	public Float getPointerNowY() {
		
		return pointerNowY;
	}
	
	public Float getPointerStartX() {
		
		return pointerStartX;
	}
	
	public Float getPointerStartY() {
		
		return pointerStartY;
	}
	
	public Boolean getScreenLandscape() {
		
		return screenLandscape;
	}
	
	public RectF getScreenRect() {
		
		return screenRect;
	}
	
	public Float getZoomVal() {
		
		return zoomVal;
	}
	
	public void setMidX(Float midX) {
		
		this.midX = midX;
	}
	
	public void setMidY(Float midY) {
		
		this.midY = midY;
	}
	
	public void setOriginalImgH(Float originalImgH) {
		
		this.originalImgH = originalImgH;
	}
	
	public void setOriginalImgW(Float originalImgW) {
		
		this.originalImgW = originalImgW;
	}
	
	public void setPointerNowX(Float x) {
		
		pointerNowX = x;
	}
	
	public void setPointerNowY(Float y) {
		
		pointerNowY = y;
	}
	
	public void setPointerStartX(Float x) {
		
		pointerStartX = x;
	}
	
	public void setPointerStartY(Float y) {
		
		pointerStartY = y;
	}
	
	public void setScreenLandscape(Boolean screenLandscape) {
		
		this.screenLandscape = screenLandscape;
	}
	
	public void setScreenRect(RectF screenRect) {
		
		this.screenRect = screenRect;
	}
	
	public void setZoomVal(Float zoomVal) {
		
		this.zoomVal = zoomVal;
	}
}
