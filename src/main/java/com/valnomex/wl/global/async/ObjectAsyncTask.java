/*
 * Runs a callback's background work on an Android AsyncTask whose launch is left to
 * AsyncTaskStack, so callers never call execute themselves. Each constructor queues the new task
 * either on the stack with cap 1, for one-at-a-time order, or on the stack with cap 5, for
 * concurrent runs. Once launched, doInBackground passes asyncParams to the callback on a worker
 * thread. Then onPostExecute frees the slot on the same stack and gives the result to the callback
 * on the UI thread.
 */
package com.valnomex.wl.global.async;

import android.os.AsyncTask;
import android.util.Log;

public class ObjectAsyncTask extends AsyncTask<Void, Void, ObjectAsyncReturn> {

	public interface ObjectAsyncTaskInterface {

	    ObjectAsyncReturn doInBackground(ObjectAsyncReturn params);
		void onPostExecute(ObjectAsyncReturn returnedParams);
	}

	private ObjectAsyncReturn asyncParams;
	private ObjectAsyncTaskInterface postExecInterface;
	/**
	 * Set when the background work threw NullPointerException; the slot is still freed, but the
	 * callback's onPostExecute is skipped.
	 */
	private boolean error = false;
	/**
	 * Chooses which stack gets the slot back, so it must match the stack the constructor queued
	 * on.
	 */
	private boolean onConcurrentExecutor = false;
	private final int SINGLE_EXEC = 1;
	private final int MULTI_EXEC = 5;

	public ObjectAsyncTask(ObjectAsyncTaskInterface postExecInterface, ObjectAsyncReturn asyncParams) {
		this.asyncParams = asyncParams;
		this.postExecInterface = postExecInterface;
		onConcurrentExecutor = false;
		AsyncTaskStack stack = AsyncTaskStack.getStack(SINGLE_EXEC);
		// The fields are set first because queuing may launch this task at once when a slot is
		// free.
		stack.addTaskToStack(-1,this);
	}
	
	/**
	 * @param concurrentExec true=executes with others. False=executes sequentially.
	 * @param postExecInterface The listener
	 * @param asyncParams Params read in listener interface.
	 */
	public ObjectAsyncTask(ObjectAsyncTaskInterface postExecInterface, ObjectAsyncReturn asyncParams, boolean concurrentExec) {
		this.asyncParams = asyncParams;
		this.postExecInterface = postExecInterface;
		if(concurrentExec) {
			onConcurrentExecutor = true;
			AsyncTaskStack stack = AsyncTaskStack.getStack(MULTI_EXEC);
			stack.addTaskToStack(-1,this);
		}
		else {
			onConcurrentExecutor = false;
			AsyncTaskStack stack = AsyncTaskStack.getStack(SINGLE_EXEC);
			stack.addTaskToStack(-1,this);
		}
	}
		
	@Override
	protected ObjectAsyncReturn doInBackground(Void... params) {
		ObjectAsyncReturn retVal = null;
		try {
			if(!isCancelled()) {
				if(asyncParams!=null) retVal = postExecInterface.doInBackground(asyncParams);
				else retVal = postExecInterface.doInBackground(null);
			}
		}
		catch (NullPointerException nullError) {
			Log.e("Valnomex", "Valnomex nullError: " + nullError.getMessage());
			error = true;
		}
		return retVal;
	}
	
    protected void onPostExecute(final ObjectAsyncReturn returnedParams) {
    	if(!isCancelled()) {
    		if(onConcurrentExecutor) AsyncTaskStack.getStack(MULTI_EXEC).decrementTasksActive();
    		else AsyncTaskStack.getStack(SINGLE_EXEC).decrementTasksActive();
    		if(!error) postExecInterface.onPostExecute(returnedParams);
    	}
    }

    /**
     * A cancelled task gets this instead of onPostExecute: a started one frees its slot here, and a
     * queued one leaves the stack, which would otherwise still execute it.
     */
    @Override
    protected void onCancelled(ObjectAsyncReturn result) {
    	if(getStatus() != Status.RUNNING) AsyncTaskStack.removeTaskFromAllStacks(this);
    	else if(onConcurrentExecutor) AsyncTaskStack.getStack(MULTI_EXEC).decrementTasksActive();
    	else AsyncTaskStack.getStack(SINGLE_EXEC).decrementTasksActive();
    }
}
