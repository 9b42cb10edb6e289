package unnamed;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import com.valnomex.wl.view.maglib.list.GroupHeaderDvlView;

public final class GroupHeaderClickListener implements View.OnClickListener {

	GroupHeaderDvlView v;
	
	public GroupHeaderClickListener(GroupHeaderDvlView v)
	{
		this.v = v;
	}
	
	@Override
	public final void onClick(View view) 
	{
		//briefly highlight the background, if the id's different than -1
		if(!v.parentData.getId().equals("-1"))
		{
			// The placeholder header ("-1") never gets here. The half-transparent black highlight
			// is cleared after 400 ms by HighlightResetRunnable.
			v.setBackgroundColor(Color.parseColor("#80000000"));
		
			HighlightResetRunnable callback = new HighlightResetRunnable(this);
			// A Handler with no arguments uses the looper of the calling thread, which is the UI
			// thread for a click.
			new Handler().postDelayed(callback, 400); 
			
			//switch to the "inside of the group" view mode
			v.parentData.getSuperParentView().switchViewMode(true, v.parentData, v.parentData.getName());
		}
		
	}

}
