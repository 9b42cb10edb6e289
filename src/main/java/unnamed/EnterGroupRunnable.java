/*
 * Marks the main view as inside a group when run.
 */
package unnamed;

import com.valnomex.wl.view.maglib.MagLibMainView;

public final class EnterGroupRunnable implements Runnable 
{
	private MagLibMainView v;
	
	public EnterGroupRunnable(MagLibMainView v)
	{
		this.v = v;
	}
	
	@Override
	public final void run() {
		v.inGroup = true;
	}

}
