package unnamed;

import android.view.View;

import com.valnomex.wl.view.search.SearchMainView;

/**
 * A tap on the search field gives it the focus back and shows the keyboard.
 */
public final class SearchFieldClickListener implements View.OnClickListener 
{
	private SearchMainView view;
	
	public SearchFieldClickListener(SearchMainView view)
	{
		this.view = view;
	}
	
	@Override
	public final void onClick(View v) 
	{
		view.searchBox.requestFocus();
		view.showKeyboard();
	}

}
