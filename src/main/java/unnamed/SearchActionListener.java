package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.valnomex.wl.view.search.SearchMainView;

/**
 * Starts the search when the keyboard's search (or enter) key is pressed in the search field.
 */
public final class SearchActionListener implements TextView.OnEditorActionListener 
{
	private SearchMainView view;
	
	public SearchActionListener(SearchMainView view)
	{
		this.view = view;
	}
	
	@Override
	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) 
	{
		boolean enterKey = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
		if(actionId != EditorInfo.IME_ACTION_SEARCH && !enterKey)
		{
			return false;
		}
		// The enter key sends a down and an up event; only the down event searches.
		if(enterKey && event.getAction() != KeyEvent.ACTION_DOWN)
		{
			return true;
		}
		String keyword = view.searchBox.getText().toString().trim();
		if(keyword.length() > 0)
		{
			view.hideKeyboard();
			view.reloadSearchBoxListeners();
			view.progressDialog.show();
			view.searchRemoteMagazines(keyword);
		}
		return true;
	}

}
