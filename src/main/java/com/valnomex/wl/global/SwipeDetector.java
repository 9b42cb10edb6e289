/*
 * Records the direction of a swipe on the view it listens to, for callers to read through
 * swipeDetected and getAction. ACTION_DOWN stores the start point and resets the result to None.
 * Each ACTION_MOVE measures from that start, and a horizontal move beyond 100 px takes precedence
 * over a vertical one. The result survives ACTION_UP, so it can be read after the gesture ends,
 * until the next ACTION_DOWN.
 */
package com.valnomex.wl.global;

import android.view.MotionEvent;
import android.view.View;

public class SwipeDetector implements View.OnTouchListener
{
	
	private static final String TAG = "SwipeDetector";
	private Action mSwipeDetected = Action.None;
	
	public boolean swipeDetected()
	{
		return mSwipeDetected != Action.None;
	}
	
	public Action getAction()
	{
		return mSwipeDetected;
	}
	
	private static final int HORIZONTAL_MIN_DISTANCE = 100;
	private static final int VERTICAL_MIN_DISTANCE = 100;
	private float downX, downY, upX, upY;
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				downX = event.getX();
				downY = event.getY();
				mSwipeDetected = Action.None;
				return false;
			}
			case MotionEvent.ACTION_MOVE:
			{
				upX = event.getX();
				upY = event.getY();
				
				// Deltas are start minus current: a finger going from x=50 to x=200 gives
				// deltaX=-150, past 100, so LR.
				float deltaX = downX - upX;
				float deltaY = downY - upY;
				
				if(Math.abs(deltaX) > HORIZONTAL_MIN_DISTANCE)
				{
					if(deltaX < 0)
					{
						StLog.log(TAG, "Swipe Left to Right");
						mSwipeDetected = Action.LR;
						return true;
					}
					if(deltaX > 0)
					{
						StLog.log(TAG, "Swipe Right to Left");
						mSwipeDetected = Action.RL;
						return true;
					}
				}
				else
					
					if(Math.abs(deltaY) > VERTICAL_MIN_DISTANCE)
					{
						if(deltaY < 0)
						{
							StLog.log(TAG, "Swipe Top to Bottom");
							mSwipeDetected = Action.TB;
							// Vertical swipes return false, leaving the move event unconsumed by
							// this listener, while horizontal swipes and small moves return true.
							return false;
						}
						if(deltaY > 0)
						{
							StLog.log(TAG, "Swipe Bottom to Top");
							mSwipeDetected = Action.BT;
							return false;
						}
					}
				return true;
			}
		}
		return false;
	}
	
	public enum Action
	{
		LR, // Left to Right
		RL, // Right to Left
		TB, // Top to bottom
		BT, // Bottom to Top
		None
	}
}
