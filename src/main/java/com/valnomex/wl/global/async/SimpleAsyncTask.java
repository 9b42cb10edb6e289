/*
 * Hands both runnables to a RunnableAsyncTaskCallback and queues it as a concurrent
 * ObjectAsyncTask with no parameters as soon as it is constructed.
 */
package com.valnomex.wl.global.async;

import unnamed.RunnableAsyncTaskCallback;

/**
 * Simple async task that takes two runnables.
 */
public class SimpleAsyncTask {

	private ObjectAsyncTask objAsyncTask;
	
	public SimpleAsyncTask(Runnable BGrun, Runnable UIrun) {
		RunnableAsyncTaskCallback run = new RunnableAsyncTaskCallback(this,UIrun,BGrun);
		objAsyncTask = new ObjectAsyncTask(run, null, true);
	}
	
	public ObjectAsyncTask getObjAsyncTask() {
		return objAsyncTask;
	}
}
