/*
 * Click handler that asks the top-level view to leave group mode, passing false with no group data
 * or name to switchViewMode.
 */
package unnamed;

import android.view.View;

import com.valnomex.wl.view.maglib.list.DvlExitGroupView;

public final class ExitGroupClickListener implements View.OnClickListener 
{
	private DvlExitGroupView v;
	
	public ExitGroupClickListener(DvlExitGroupView v)
	{
		this.v = v;
	}
	
	@Override
	public final void onClick(View view) 
	{
		//switch to Exit Group mode
		v.superParentView.switchViewMode(false, null, null);
	}

}
