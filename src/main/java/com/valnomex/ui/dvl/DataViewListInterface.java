package com.valnomex.ui.dvl;

import android.content.Context;
import android.view.View;

/**
 * Interface for the dataviewlist adapter which uses it
 * 
 */
public interface DataViewListInterface {
	
	/**
	 * Get a new view item
	 * @return
	 */
	public View getNewView(Context context);
	
	/**
	 * Update the view which is either newly created or reused
	 * @param view 
	 * @param object
	 * @param position
	 */
	public void updateViewData(View view, Object object, int position);
	
}
