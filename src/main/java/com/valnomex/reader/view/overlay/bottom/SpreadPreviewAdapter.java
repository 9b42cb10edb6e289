package com.valnomex.reader.view.overlay.bottom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class SpreadPreviewAdapter extends BaseAdapter {
	
	private ArrayList spreadPreviewList = new ArrayList();
	
	public SpreadPreviewAdapter(ArrayList list) {
		spreadPreviewList = list;
	}
	
	public synchronized void addSpreadPreview(SpreadPreviewView spread) {
		spreadPreviewList.add(spread);
	}

	@Override
	public int getCount() {
		return spreadPreviewList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the view.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Items are prebuilt views, so convertView is ignored and each position always returns its
		// own instance.
		return (View) spreadPreviewList.get(position);
	}
	
	/**
	 * With now set, every spread is unloaded whatever pos is. Otherwise, e.g. pos 10 unloads those
	 * below 6 or above 14 and loads 6 through 14.
	 */
	public void loadAndUnloadSpreadImageData(int pos, boolean now) {
		if (now) {
			for (int i = 0; i < spreadPreviewList.size(); i++) {
				((SpreadPreviewView) spreadPreviewList.get(i)).loadOrUnloadImages(false, true);
			}
			return;
		}
		
		int prevNextBound = 4;
		// Unload spreads outside the window around pos, then load those inside it
		for (int i = 0; i < spreadPreviewList.size(); i++) {
			if(i < pos - prevNextBound || i > pos + prevNextBound) {
				((SpreadPreviewView) spreadPreviewList.get(i)).loadOrUnloadImages(false, true);
			}
		}
		for (int i = pos - prevNextBound; i <= pos + prevNextBound; i++) {
			if (i >= 0 && i < spreadPreviewList.size()) {
				((SpreadPreviewView) spreadPreviewList.get(i)).loadOrUnloadImages(true, true);
			}
		}
	}

}
