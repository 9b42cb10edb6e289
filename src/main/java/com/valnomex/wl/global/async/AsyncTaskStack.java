/*
 * Queues tasks and launches them with a cap on how many run at once, keeping one shared stack per
 * cap in a static map that getStack fills on demand. Adding a task, or freeing a slot through
 * decrementTasksActive, calls startExecution. That call launches at most the head task, and only
 * when the active count is below the cap, raising the count first. A task must therefore call
 * decrementTasksActive on the same stack when it is done, or the tasks queued behind it never
 * start.
 */
package com.valnomex.wl.global.async;

import java.util.HashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class AsyncTaskStack {

	private ArrayList taskStack = new ArrayList();
	private int tasksActive = 0;
	private final int CONCURRENT_EXECUTIONS;
	
	/**
	 * Keyed by the cap as an Integer, so all callers asking for a cap of 1 share one queue.
	 */
	protected static HashMap stackHashMap = new HashMap();
	
	protected AsyncTaskStack(int taskExecutions) {
		CONCURRENT_EXECUTIONS = taskExecutions;
	}
	
	/**
	 * Tasks already running keep going, and their later decrements are floored at zero.
	 */
	private synchronized void clearTaskList() {
		taskStack.clear();
		tasksActive = 0;
	}
	
	// ---------- Static methods ----------
	
	public static synchronized AsyncTaskStack getStack(int taskExecutions) {
		Integer key = new Integer(taskExecutions);
		AsyncTaskStack stack = (AsyncTaskStack) stackHashMap.get(key);
		if(stack==null) {
			stack = new AsyncTaskStack(taskExecutions);
			stackHashMap.put(key, stack);
		}
		return stack;
	}
	
	private synchronized int getTasksActive() {
		return tasksActive;
	}
	
	public static synchronized void removeAllTasks() {
		Collection col = stackHashMap.values();
		for(Iterator i = col.iterator(); i.hasNext();) {
			AsyncTaskStack stack = (AsyncTaskStack) i.next();
			stack.clearTaskList();
		}
	}
	
	public static synchronized void removeTaskFromAllStacks(ObjectAsyncTask task) {
		Collection col = stackHashMap.values();
		for(Iterator i = col.iterator(); i.hasNext();) {
			AsyncTaskStack stack = (AsyncTaskStack) i.next();
			stack.removeTaskFromStack(task);
		}
	}
	
	// ---------- Thread safe methods ----------
	/**
	 * Add a task to the stack.
	 * @param index If -1 then add last. Else insert(index).
	 * @param task
	 */
	public synchronized void addTaskToStack(int index, ObjectAsyncTask task) {
		// Any index other than -1 must lie between 0 and the list size, or ArrayList throws
		// IndexOutOfBoundsException.
		if(index==-1) taskStack.add(task);
		else taskStack.add(index,task);
		
		startExecution();
	}
	
	/**
	 * Should be synchronous(on UI thread) (synchronized on getTasksActive())
	 */
	public synchronized void decrementTasksActive() {
		tasksActive--;
		if(tasksActive < 0) tasksActive = 0;
		
		startExecution();
	}
	
	public synchronized void incrementTasksActive() {
		tasksActive++;
	}
	
	/**
	 * If StackObject=null then nothing is done.
	 * @param obj The task to remove.
	 */
	public synchronized void removeTaskFromStack(ObjectAsyncTask obj) {
		if(obj!=null) taskStack.remove(obj);
	}
	
	/**
	 * Start execution of tasks if allowed.
	 */
	public synchronized void startExecution() {
		// With a cap of 1 and one task active, 1 < 1 fails, so a new task waits until that one
		// frees its slot.
		if (getTasksActive() < CONCURRENT_EXECUTIONS &&
			taskStack.size() != 0)
	    {
			incrementTasksActive();
			synchronized (taskStack) {
				ObjectAsyncTask temp = (ObjectAsyncTask) taskStack.get(0);
				temp.execute();
				taskStack.remove(0);
			}
	    }
	}
}
