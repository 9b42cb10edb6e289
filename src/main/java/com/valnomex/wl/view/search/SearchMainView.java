package com.valnomex.wl.view.search;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.valnomex.datainterface.api.ApiAsyncTask;
import com.valnomex.datainterface.api.ApiAsyncTaskParams;
import com.valnomex.ui.dvl.DataViewListInterface;
import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.global.ViewLoadingInterface;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

import unnamed.SearchFieldClickListener;
import unnamed.SearchTextWatcher;
import unnamed.RemoteSearchCallback;
import unnamed.SearchMagDvlInterface;
import unnamed.SearchActionListener;
import unnamed.ListItemClickListener;

/**
 * Search main view.
 *
 * A view instance managing a search field, a list, and data.
 *
 */
public class SearchMainView extends RelativeLayout implements ViewLoadingInterface {
	
	/**
	 * Log tag.
	 */
	private static final String TAG = "SearchMainView";

	/**
	 * List. 
	 */
	public ListView listView;
	
	/**
	 * Global pro dlg.
	 */
	public final Dialog progressDialog;

	/**
	 * Search box.
	 */
	public EditText searchBox;
	
	/**
	 * Construct in xml version.
	 *
	 * @param context Context.
	 * @param attrs Attrs.
	 */
	public SearchMainView(
			final Context context,
			final AttributeSet attrs) {

		// exec other super.
		super(context, attrs);
		
		// call layout inflater
		inflate(context, R.layout.search_view, this);
		
		// Init progress dlg.
		progressDialog = new SearchProgressDialog(context);
		
		// Set text from resx.
		progressDialog.setTitle(R.string.alert_performing_search);
				
		// Exec layout update method: override layout manually.
		initView();
	}

	/**
	 * Get editext action listener.
	 *
	 * @return Action listener.
	 */
	private TextView.OnEditorActionListener getActionListener() {

		return new SearchActionListener(this);
	}

	/**
	 * Search view grid adapter data listener interface accessor method.
	 *
	 */
	public final DataViewListInterface getGridInterface() {
	
		return new SearchMagDvlInterface(this);
	}
	
	/**
	 * List item listener click.
	 *
	 * @return Listener.
	 */
	private AdapterView.OnItemClickListener getListItemClickListener() {
		
		return new ListItemClickListener(this);
	}
	
	/**
	 * Get click listener on search field.
	 *
	 * @return Listener.
	 */
	private View.OnClickListener getSearchFieldClickListener() {
		
		return new SearchFieldClickListener(this);
	}
	
	/**
	 * Generate search text watcher.
	 *
	 * @return Text watcher.
	 */
	private TextWatcher getTextWatcher() {
			
		return new SearchTextWatcher(this);
	}
	
	/**
	 * Variable update method: Init sdk methods/vars.
	 *
	 */
	private void initView() {
		
		// Init search field.
		searchBox = (EditText) findViewById(R.id.search_text_field);
		// The field comes from the search_view layout. The constructor inflates it before calling
		// initView, so the lookup finds it.
		searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchBox.setOnEditorActionListener(getActionListener());
		searchBox.addTextChangedListener(getTextWatcher());
		searchBox.setOnClickListener(getSearchFieldClickListener());
		
		// Load sizes.
		final float multiplier = Sizes.get().getSizeMultiplier();
		
		// EditText LP's.
    	searchBox.setPadding(
    			(int) (searchBox.getPaddingLeft() * multiplier),
    			(int) (searchBox.getPaddingTop() * multiplier),
    			(int) (searchBox.getPaddingRight() * multiplier),
    			(int) (searchBox.getPaddingBottom() * multiplier));
    	// Padding, height and margins from the layout XML are scaled once by the size multiplier.
    	// Calling initView again would scale them again.
    	final LayoutParams params = (LayoutParams) searchBox.getLayoutParams();
    	// Only a fixed height scales correctly. MATCH_PARENT (-1) or WRAP_CONTENT (-2) multiplied
    	// by 1.5 becomes -1 or -3, which are no longer those constants.
    	params.height = (int) (params.height * multiplier);
    	params.leftMargin = (int) (params.leftMargin * multiplier);
    	params.topMargin = (int) (params.topMargin * multiplier);
    	params.rightMargin = (int) (params.rightMargin * multiplier);
    	params.bottomMargin = (int) (params.bottomMargin * multiplier);
    	
    	// Apply search field boxparams.
    	searchBox.setLayoutParams(params);
		
		// Get list if. And set data.
		listView = (ListView)this.findViewById(R.id.listview1);
		listView.setOnItemClickListener(getListItemClickListener());
		listView.setBackgroundColor(Color.parseColor("#00000000"));
		listView.setSelector(getResources().getDrawable(R.drawable.sel_drawable));

		listView.setFadingEdgeLength(0);
		// Tx caches
		listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		listView.setVerticalScrollBarEnabled(true);
		// Remove divider.
		listView.setDividerHeight(0);
		// Put on top of childs.
		listView.setDrawSelectorOnTop(true);
	}

	/**
	 * Do search operation, and perform grid update.
	 *
	 * @param searchParam Search data.
	 */
	public final void searchRemoteMagazines(
			final String searchParam) {
		
		// Callback for the search result.
		final RemoteSearchCallback asyncListener = new RemoteSearchCallback(this);
		
		// Send analytics event.
		Ton.stAT().send(
			new HitBuilders.EventBuilder()
				.setCategory("Action Performed")
				.setAction("Search")
				.setLabel(searchParam.toLowerCase())
				.build());
		
		// create params. post.
		final ApiAsyncTaskParams params = new ApiAsyncTaskParams(
				asyncListener,
				"magazine/",
				"search",
				Ton.get().getTokenUid(),
				"keyword", searchParam,
				"limit", "20");

		// Execute stack.
		new ApiAsyncTask().execute(params);
	}
	
	/**
	 * This view holds no heavy data, so there is nothing to release.
	 */
	@Override
	public void dumpHeavyData() {
		
	}
	
	/**
	 * Hide keyboard on instance.
	 *
	 */
	public void hideKeyboard() {
		final InputMethodManager keyboard = (InputMethodManager)Ton.get()
				.getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Needs a current activity. The keyboard is closed for the window holding the search box.
		keyboard.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
	}

	@Override
	public void loadHeavyData() {
		
	}
	
	/**
	 * Reload listeners.
	 *
	 */
	public void reloadSearchBoxListeners() {
		// This only moves focus to the list, which takes it away from the search box.
		listView.requestFocus();
	}
	
	/**
	 * Show Soft input.
	 *
	 */
	public void showKeyboard() {
		final InputMethodManager keyboard = (InputMethodManager) Ton.get().getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The request is made for the search box, the text editor that takes the input.
		keyboard.showSoftInput(searchBox, 0);
	}
}
