package com.valnomex.reader.xform.toc;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.ui.dvl.DataViewListAdapter;
import com.valnomex.ui.dvl.DataViewListInterface;
import com.valnomex.wl.global.async.ObjectAsyncTask;
import com.valnomex.wl.global.async.ObjectAsyncTask.ObjectAsyncTaskInterface;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

import java.util.ArrayList;

import unnamed.TocContentLoadTask;
import unnamed.TocDataViewFactory;
import unnamed.TocItemClickListener;
import unnamed.TocThumbnailLoader;

/**
 * Visual Interface for the toc Dialog.<br>
 * Recursive DataViewList where the user can select the article which should be
 * shown
 * 
 */
public class XformTocDialog extends Dialog {

	private static final String TAG = "XformTocDialog";
	
	public String magId;

	public int[] disabledIndexes;

	public ArrayList<PojoTextModeArticle> listContent = null;
	public ListView listView;
	public DataViewListAdapter adapter;
	
	
	
	/**
	 * Constructor. Stores the magazine id and builds the dialog.
	 * 
	 * @param context
	 * @param magazineId
	 */
	public XformTocDialog(final Context context, String magazineId) {
		// This theme shows the dialog translucent, fullscreen and without a title bar.
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.magId = magazineId;
		// Init the dialogs UI
		initDialog(context);

	}

	
	/**
	 * Return the interface which loads the heavy extra data
	 * @return
	 */
	private ObjectAsyncTaskInterface getHeavyExtraDataAsyncInterface(){
		return new TocThumbnailLoader(this);
	}
	
	
	/**
	 * Return the currently needed dataviewlist interface
	 * @return
	 */
	public final DataViewListInterface getListAdapterInterface(){
		return new TocDataViewFactory(this);
	}
	
	
	/**
	 * Get the Interface for list item click
	 * @return
	 */
	private AdapterView.OnItemClickListener getListItemClickListener(){
		return new TocItemClickListener(this);
	}
	
	
	/**
	 * Strip the html tags out of the given string, cut it to 200 characters
	 * and collapse spaces and newlines into single spaces
	 * @param fullString
	 * @return
	 */
	private String getShortUntaggedString(String fullString){
		
		boolean stringHasBeenCutOf = false;

		// The input is cut to 200 characters before tags are stripped. The result can therefore be
		// much shorter than 200, and a tag cut in half hides everything after its '<'. A null
		// input throws.
		if (fullString.length() > 200) {
			stringHasBeenCutOf = true;
			fullString = fullString.substring(0, 200);
		}
		
		String untaggedString = ""; 
		boolean lastCharWasWhitespace = false;
		boolean ignoreCurrentChar = false;
		
		for (int i = 0; i < fullString.length(); i++) {

			// Characters from '<' up to and including '>' are dropped. For example, "ab <i>cd</i>"
			// becomes "ab cd".
			if (fullString.charAt(i) == '<') {
				// Detect if from now on the chars should be ignored
				ignoreCurrentChar = true;
			} else if (fullString.charAt(i) == '>') {
				// Detect if from now on the chars should not be ignored
				ignoreCurrentChar = false;
			} else {
				// Spaces and newlines become one single space
				if (!ignoreCurrentChar && (fullString.charAt(i) == ' ' || fullString.charAt(i) == '\n')) {
					if (!lastCharWasWhitespace) {
						untaggedString += " ";
					}
					lastCharWasWhitespace = true;
					continue;
				}

				if (!ignoreCurrentChar) {
					untaggedString += fullString.charAt(i);
				}
			}
			lastCharWasWhitespace = false;
		}
		
		// The ellipsis is added only when the input was longer than 200 characters.
		if (stringHasBeenCutOf) {
			untaggedString += "...";
		}
		
		return untaggedString;
	}
	
	
	
	/**
	 * Init the dialog
	 * @param context
	 */
	private void initDialog(Context context){
		
		this.setContentView(R.layout.xform_toc_dialog);

		// Get a reference to the activities listview
		listView = (ListView) findViewById(R.id.listview1);
		
		// Prepare the listview
		listView.setBackgroundColor(Color.WHITE);
		// A transparent cache color hint keeps the white background from turning dark while the
		// list scrolls.
		listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		listView.setVerticalScrollBarEnabled(true);
		listView.setDividerHeight(0);
		// The selector is loaded through the current activity's resources, not through the
		// dialog's context.
		listView.setSelector(Ton.get().getCurrentActivity()
				.getResources().getDrawable(R.drawable.sel_drawable));
		listView.setFadingEdgeLength(0);

		// Set the listener for item clicks
		listView.setOnItemClickListener(getListItemClickListener());

		// Load the toc content in the background
		new TocContentLoadTask(this).execute();
	}
	
	
	
	
	/**
	 * Loads all heavy data like thumbnails
	 */
	public void loadHeavyData() {
		new ObjectAsyncTask(getHeavyExtraDataAsyncInterface(), null);
	}

	
	/**
	 * Removes the extra data
	 */
	public void dumpHeavyData(){
		// Remove extra dialog data from the adapter
		if (adapter != null) {
			// Once extra content is null, getExtraItem returns null for every position.
			adapter.setExtraContent(null);
		}
	}
	
	
	/**
	 * Hides the dialog.
	 */
	public void hideDialog(int pos) {
		
		// Ton is notified before dismiss. A pos of -1 means no article was chosen.
		Ton.get().hideTocDialog(this, true, pos);
		
		this.dismiss();
		
	}
	
	
	/**
	 * Removes 1 pojo article from the static list. Used to display all pojo's
	 * in the toc
	 * 
	 * @param id
	 * @param content
	 * @return
	 */
	public static PojoTextModeArticle removePojoTextModeArticleFromList(int id,
			ArrayList content) {

		// Only the first article with a matching id is removed from the list. Every element must
		// be a PojoTextModeArticle. Returns null when no article matches.
		for (int i = 0; i < content.size(); i++) {

			if (((PojoTextModeArticle) content.get(i)).getId() == id) {
				PojoTextModeArticle data = ((PojoTextModeArticle) content
						.get(i));
				content.remove(i);
				return data;
			}

		}
		return null;
	}
	
	
	/**
	 * Hides the dialog without a selected position.
	 */
	@Override
	public void onBackPressed(){
		// -1 tells hideDialog that no article was selected.
		hideDialog(-1);
	}

	
	
}
