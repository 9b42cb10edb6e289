/*
 * Reacts only after each edit: when the field ends up empty, the result list loses its adapter;
 * the two earlier TextWatcher callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.valnomex.wl.view.search.SearchMainView;

/**
 * Clearing the search field clears the results of the last search.
 */
public final class SearchTextWatcher implements TextWatcher 
{
	private SearchMainView view;
	
	public SearchTextWatcher(SearchMainView view)
	{
		this.view = view;
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) 
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) 
	{
	}

	@Override
	public final void afterTextChanged(Editable s) 
	{
		if(s.length() == 0)
		{
			// A null adapter leaves the list view with no rows.
			view.listView.setAdapter(null);
		}
	}

}
