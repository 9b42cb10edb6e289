package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valnomex.wl.view.search.SearchMainView;

/**
 * An item chosen in the result list (e.g. with the keyboard) closes the keyboard and acts like a
 * tap on its row.
 */
public final class ListItemClickListener implements AdapterView.OnItemClickListener 
{
	private SearchMainView view;
	
	public ListItemClickListener(SearchMainView view)
	{
		this.view = view;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View row, int position, long id) 
	{
		view.hideKeyboard();
		row.performClick();
	}

}
