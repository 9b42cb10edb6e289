/*
 * ScrollView whose own touch scrolling can be switched off: while ignoreInput is true,
 * onTouchEvent returns false without scrolling. XformWebview sets and clears the flag around its
 * gestures.
 */
package com.valnomex.reader.xform;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class XformScrollView extends ScrollView
{
	private boolean ignoreInput;

	public XformScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		boolean ret = false; //by default we don't handle this touch
		if(!ignoreInput)
		{
			ret = super.onTouchEvent(ev);
		}
		return ret;
	}
	
	public void setIgnoreInput(boolean ignoreInput)
	{
		this.ignoreInput = ignoreInput;
	}
}
