/*
 * Leaves group mode: releases the group view's heavy data, then clears the main view's group flag.
 */
package unnamed;

import com.valnomex.wl.view.maglib.MagLibMainView;

public final class ExitGroupRunnable implements Runnable
{
	private MagLibMainView v;
	
	public ExitGroupRunnable(MagLibMainView v)
	{
		this.v = v;
	}

	@Override
	public final void run() 
	{
		v.groupView.dumpHeavyData();
		v.inGroup = false;
	}
	
}
