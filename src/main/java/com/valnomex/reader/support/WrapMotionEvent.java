package com.valnomex.reader.support;

import android.view.MotionEvent;

/**
 * Wraps a MotionEvent and hands its pointer values on, including those of each pointer of a
 * multi-touch event.
 */
public class WrapMotionEvent {
	
	private final MotionEvent event;
	
	private WrapMotionEvent(MotionEvent event) {
		this.event = event;
	}
	
	public static WrapMotionEvent wrap(MotionEvent event) {
		return new WrapMotionEvent(event);
	}
	
	public int getAction() {
		return event.getAction();
	}
	
	public int getPointerCount() {
		return event.getPointerCount();
	}
	
	public int getPointerId(int pointerIndex) {
		return event.getPointerId(pointerIndex);
	}
	
	public float getX() {
		return event.getX();
	}
	
	public float getX(int pointerIndex) {
		return event.getX(pointerIndex);
	}
	
	public float getY() {
		return event.getY();
	}
	
	public float getY(int pointerIndex) {
		return event.getY(pointerIndex);
	}
}
