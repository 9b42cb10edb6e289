/*
 * Posted with a delay by GroupHeaderClickListener to return the header's highlighted background to
 * transparent.
 */
package unnamed;

import android.graphics.Color;

final class HighlightResetRunnable implements Runnable 
{
	private GroupHeaderClickListener owner;
	
	HighlightResetRunnable(GroupHeaderClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run() 
	{
		owner.v.setBackgroundColor(Color.parseColor("#00000000"));
	}

}
