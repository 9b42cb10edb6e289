package com.valnomex.wl.global.async.img;

import java.util.Vector;

/**
 * Track the number of fetchImageAsyncTask's currently executing so we don't init more.
 *
 */
public class ImageAsyncTaskStack {

	/**
	 * At most two image fetches run at once.
	 */
	private static final int MAX_TASKS = 2;
	private static Vector taskStack = new Vector();
	private static int tasksActive = 0;
	
	// ---------- Static methods ----------
	/**
	 * Add a task to the stack.
	 * @param index If -1 then add last. Else insert(index).
	 * @param task
	 */
	public static void addTaskToStack(int index, FetchImageAsyncTask task) {
		if(index==-1) taskStack.add(task);
		else taskStack.add(index,task);
		startExecution();
	}
	
	/**
	 * Should be synchronous(on UI thread)
	 */
	public static synchronized void decrementTasksActive() {
		tasksActive--;
		// Each finished fetch starts at most one queued task, which keeps two running until the
		// queue empties.
		startExecution();
	}
	
	private static synchronized int getTasksActive() {
		return tasksActive;
	}
	
	public static synchronized void incrementTasksActive() {
		tasksActive++;
	}
	
	/**
	 * If StackObject=null then nothing is done.
	 * @param obj The task to remove.
	 */
	public static void removeTaskFromStack(FetchImageAsyncTask obj) {
		// A task removed before it starts never executes. A null argument is ignored.
		if(obj!=null) taskStack.remove(obj);
	}
	
	/**
	 * Start execution of tasks if allowed.
	 */
	public static void startExecution() {
		if (getTasksActive() < MAX_TASKS &&
			taskStack.size() != 0)
	    {
			incrementTasksActive();
			// Locking the Vector makes reading and removing the head one step against other Vector
			// calls.
			synchronized (taskStack) {
				FetchImageAsyncTask temp = (FetchImageAsyncTask) taskStack.get(0);
				temp.execute();
				taskStack.remove(0);
			}
	    }
	}
}
