package com.valnomex.wl.global.async;

/**
 * Carries the objects handed between an ObjectAsyncTask's background work and its listener.
 */
public class ObjectAsyncReturn {

	private final Object[] objectArray;

	public ObjectAsyncReturn(Object[] objectArray) {
		this.objectArray = objectArray;
	}

	public Object[] getObjectArray() {
		return objectArray;
	}
}
