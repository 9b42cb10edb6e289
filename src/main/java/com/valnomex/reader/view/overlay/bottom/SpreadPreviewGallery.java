/*
 * A horizontal gallery of spread previews, one item per two pages, which passes item selection and
 * clicks to listeners built with this gallery. initSpreadAdapter creates one SpreadPreviewView for
 * each even page index from 0 up to lastPage. Hiding the gallery unloads the images of every
 * spread, and showing it reloads the spreads around the selected item.
 */
package com.valnomex.reader.view.overlay.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Gallery;

import java.util.ArrayList;

import unnamed.SpreadItemClickListener;
import unnamed.SpreadItemSelectedListener;

public class SpreadPreviewGallery extends Gallery {
	
	public SpreadPreviewAdapter spreadAdapter;
	private boolean hidden = false;

	public SpreadPreviewGallery(Context context, AttributeSet attr) {
		super(context, attr);
		initGallery(context);
	}
	
	private void initGallery(Context context) {
		// Selection callbacks fire during a fling as well as after it settles.
		setCallbackDuringFling(true);
		this.setOnItemSelectedListener(new SpreadItemSelectedListener(this));
		this.setOnItemClickListener(new SpreadItemClickListener(this));
	}
	
	public void initSpreadAdapter(String magId, int lastPage) {
		ArrayList list = new ArrayList();
		// A lastPage of 9 gives spreads for left pages 0, 2, 4, 6 and 8, which makes five items.
		for (int i = 0; i <= lastPage; i += 2) {
			list.add(new SpreadPreviewView(this.getContext(), null, i, magId));
		}
		spreadAdapter = new SpreadPreviewAdapter(list);
		this.setAdapter(spreadAdapter);
	}
	
	
	public boolean isHidden() {
		return hidden;
	}
	
	public void reloadCurrPos() {
		// Does nothing before initSpreadAdapter or while hidden.
		if (spreadAdapter != null && !hidden) {
			spreadAdapter.loadAndUnloadSpreadImageData(getSelectedItemPosition(), false);
		}
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
		if (hidden) {
			setVisibility(View.INVISIBLE);
			if (spreadAdapter != null) {
				spreadAdapter.loadAndUnloadSpreadImageData(0, true);
			}
		} else {
			setVisibility(View.VISIBLE);
			reloadCurrPos();
		}
	}

	// Each gallery item shows a two-page spread
	public void setSelectedSpread(int page) {
		// Integer division maps pages 6 and 7 both to item 3.
		setSelection(page / 2);
	}

}
