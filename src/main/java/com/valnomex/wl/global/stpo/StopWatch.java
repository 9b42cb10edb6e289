package com.valnomex.wl.global.stpo;

import java.util.Date;

/**
 * The StopWatch can record time
 */
public class StopWatch {
	private boolean mRunning;
	/**
	 * Wall-clock milliseconds at the last start. It is 0 while paused.
	 */
	private long mTimestampSinceLastStart;
	private long mTimeElapsedInMilliseconds;
	private long mTimeWhenPaused;

	public StopWatch() {
		reset();
	}

	/**
	 * Get the amount of time recorded in milliseconds
	 * 
	 * @return The time
	 */
	public long getTime() {
		// While running, adds the time since the last start to the banked total. Wall-clock
		// changes shift the result.
		if (mRunning) {
			return mTimeElapsedInMilliseconds + (new Date().getTime() - mTimestampSinceLastStart);
		} else {
			return mTimeWhenPaused;
		}
	}

	/**
	 * Pause the StopWatch
	 */
	public void pause() {
		// Repeated pause calls do nothing, so time is never banked twice.
		if (mRunning) {
			mTimeElapsedInMilliseconds += (new Date().getTime() - mTimestampSinceLastStart);
			mTimestampSinceLastStart = 0;
			mTimeWhenPaused = mTimeElapsedInMilliseconds;
			mRunning = false;
		}
	}

	/**
	 * Reset the stop watch. All values are set to 0 and the StopWatch is paused
	 */
	public void reset() {
		mTimestampSinceLastStart = 0;
		mTimeElapsedInMilliseconds = 0;
		mTimeWhenPaused = 0;
		mRunning = false;
	}

	/**
	 * Resets the StopWatch and starts it again
	 */
	public void resetAndStart() {
		mTimestampSinceLastStart = new Date().getTime();
		mTimeElapsedInMilliseconds = 0;
		mTimeWhenPaused = 0;
		mRunning = true;
	}

	/**
	 * Start the StopWatch
	 */
	public void start() {
		// Repeated start calls do nothing, so the current interval is not restarted.
		if (!mRunning) {
			mTimestampSinceLastStart = new Date().getTime();
			mRunning = true;
		}
	}

}
