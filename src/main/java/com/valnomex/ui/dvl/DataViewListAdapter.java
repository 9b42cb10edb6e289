package com.valnomex.ui.dvl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * This adapter accepts all types of data. Only thing which is needed, is 1
 * little method to set the data to a view. Of course it is possible that
 * another view is used.
 */
public class DataViewListAdapter extends ArrayAdapter {

	private ArrayList content = new ArrayList();
	private ArrayList extraContent = new ArrayList();
	private DataViewListInterface viewInterface;
	private boolean allItemsEnabled = true;
	private boolean allItemsDisabled = false;

	private boolean[] enabledList;

	private boolean headerDrawableActive = false;
	private int headerDrawableItemsToHideOnFirstRow = 0;
	private int heightOfHeaderDrawable = 0;
	private int defaultWidth = 144;
	private int defaultHeight = 297;

	public DataViewListAdapter(Context context, int textViewResourceId,
			ArrayList content, DataViewListInterface viewInterface) {
		// The superclass keeps the list given here. setNewDataList replaces only this field, and
		// getCount and getView read this field.
		super(context, textViewResourceId, content);
		this.content = content;
		this.viewInterface = viewInterface;
		// The enabled list has one flag per data item, not per header item. All flags start as
		// true.
		enabledList = new boolean[this.content.size()];
		for (int i = 0; i < enabledList.length; i++) {
			enabledList[i] = true;
		}
	}

	
	/**
	 * Shows invisible placeholder items of the given height before the first
	 * data item of the dataviewlist
	 * 
	 * @param headerDrawableItemsToHideOnFirstRow
	 *            how many
	 */
	public void enableHeaderDrawable(int headerDrawableItemsToHideOnFirstRow,
			int heightOfHeaderDrawable) {
		headerDrawableActive = true;
		this.headerDrawableItemsToHideOnFirstRow = headerDrawableItemsToHideOnFirstRow;
		this.heightOfHeaderDrawable = heightOfHeaderDrawable;
	}
	
	
	/**
	 * Disable a drawable element over the first item in the dataviewlist
	 */
	public void disableHeaderDrawable(){
		headerDrawableActive = false;
		// No placeholder rows are counted or shifted over once the header is off.
		headerDrawableItemsToHideOnFirstRow = 0;
	}

	
	@Override
	public int getCount() {
		
		if(content != null){
			// The header items are added to the data size; there are none while the header is off
			return content.size() + headerDrawableItemsToHideOnFirstRow;
		}else{
			return 0;
		}

	}

	
	/**
	 * Gets the object at the position
	 */
	public Object getDataEntry(int position) {
		if (headerDrawableActive) {
			// Positions are shifted by the header count. With 2 header items, position 2 maps to
			// content index 0, and positions 0 and 1 return null.
			if (position - headerDrawableItemsToHideOnFirstRow >= 0) {
				return content.get((position - headerDrawableItemsToHideOnFirstRow));
			} else {
				return null;
			}
		} else {
			return content.get(position);
		}
	}

	
	public ArrayList getDataList() {
		return this.content;
	}

	public ArrayList getExtraContent() {
		return this.extraContent;
	}

	public boolean[] getEnabledList() {
		return this.enabledList;
	}

	public void setEnabledList(boolean[] enabledList) {
		this.enabledList = enabledList;
	}

	public Object getExtraItem(int position) {
		// Returns null for positions past the end and after extra content was set to null.
		if (extraContent != null && position <= extraContent.size() - 1) {
			return extraContent.get(position);
		} else {
			return null;
		}
	}

	
	public void setExtraContent(ArrayList extraContent) {
		this.extraContent = extraContent;
	}

	public void setNewDataList(ArrayList newContent) {
		this.content = newContent;
		// Also adjust the enabled positions
		enabledList = new boolean[this.content.size()];
		for (int i = 0; i < enabledList.length; i++) {
			enabledList[i] = true;
		}
		this.notifyDataSetChanged();
	}

	
	/**
	 * Add a new width and height which is used for the data views while the
	 * header drawable is active.
	 * 
	 * @param width
	 * @param height
	 */
	public void setNewDefaultViewSize(int width, int height) {
		this.defaultWidth = width;
		this.defaultHeight = height;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return allItemsEnabled;
	}

	public void setAllItemsEnabled(boolean enabled) {
		this.allItemsEnabled = enabled;
	}

	/**
	 * Disables all items. Makes it impossible to click an item once. Disabled
	 * property is independent from the enabledlist. So if all items are
	 * disabled, the enabledlist will ignore it
	 * 
	 * @param allItemsDisabled
	 */
	public void setAllItemsDisabled(boolean allItemsDisabled) {
		this.allItemsDisabled = allItemsDisabled;
	}

	@Override
	public boolean isEnabled(int position) {

		// allItemsDisabled is checked first, so it overrides allItemsEnabled. enabledList is read
		// only when both flags are false, indexed by position minus the header count; the
		// placeholder header rows themselves are not enabled.
		if (allItemsDisabled) {
			return false;
		} else if (allItemsEnabled) {
			return true;
		} else {
			return position >= headerDrawableItemsToHideOnFirstRow && enabledList[(position - headerDrawableItemsToHideOnFirstRow)];
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View viewToReturn;

		// While the header is active, convertView is never reused. Placeholder rows change
		// visibility and layout params, so a recycled view could carry those over.
		if (convertView == null || headerDrawableActive) {
			viewToReturn = viewInterface.getNewView(getContext());
		} else {
			viewToReturn = convertView;
		}
		
		// Get view to update if we have a drawable
		if(headerDrawableActive) {
			if (position < headerDrawableItemsToHideOnFirstRow) {
				viewToReturn.setVisibility(View.INVISIBLE);
				// Placeholder rows are invisible, with a fixed width of 200 and the header height.
				viewToReturn.setLayoutParams(new AbsListView.LayoutParams(200,
						heightOfHeaderDrawable));
				return viewToReturn;
			}else {
				viewToReturn.setVisibility(View.VISIBLE);
				viewToReturn.setLayoutParams(new AbsListView.LayoutParams(
						defaultWidth, defaultHeight));
				// After this shift, position indexes content. With 3 header items, list position 5
				// shows content item 2.
				position -= headerDrawableItemsToHideOnFirstRow;
			}
		}

		// Update view data
		viewInterface.updateViewData(viewToReturn, content.get(position), position);

		return viewToReturn;

	}

}
