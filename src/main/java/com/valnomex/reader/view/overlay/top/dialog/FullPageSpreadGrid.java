/*
 * Shows one grid cell for each two-page spread of the current magazine and refreshes the cells on
 * request. The constructor sets up the selector and item clicks and hands the grid to Ton.get().
 * initAdapter must run before reloadImgData, because only initAdapter creates the adapter.
 */
package com.valnomex.reader.view.overlay.top.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridView;

import com.valnomex.ui.dvl.DataViewListAdapter;
import com.valnomex.ui.dvl.DataViewListInterface;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

import java.util.ArrayList;

import unnamed.SpreadGridDataInterface;
import unnamed.SpreadGridItemClickListener;

public class FullPageSpreadGrid extends GridView {

	// the adapter providing data for the view
	private DataViewListAdapter adapter;
	
	// spread entries shown in the grid
	private ArrayList gridContent;


	
	public void initAdapter(boolean inFromActivePageNumber) {
		// With a last page of 10, passing true builds the list from 9, giving spreads at 0, 2, 4,
		// 6 and 8; passing false also includes 10.
		if (inFromActivePageNumber) {
			gridContent = generateSpreadPreviewList(Ton.get().getMagOrArtRemoteId(),
					Ton.get().getLocalMag().getLastPage() - 1);
		} else {
			gridContent = generateSpreadPreviewList(Ton.get().getMagOrArtRemoteId(),
					Ton.get().getLocalMag().getLastPage());			
		}
		this.adapter =
				new DataViewListAdapter(getContext(),0, gridContent,
						this.getGridInterface());
		setAdapter(adapter);
	}
	
	public FullPageSpreadGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		Ton.get().setFullPageSpreadGrid(this);
        
		setVerticalScrollBarEnabled(true);
		
		// customize the selection graphic for DVLs
		setSelector(getResources().getDrawable(R.drawable.sel_drawable));
		setDrawSelectorOnTop(true);

		setFadingEdgeLength(0);
		setGravity(Gravity.CENTER);
		
		OnItemClickListener listener = new SpreadGridItemClickListener(this);

		setOnItemClickListener(listener);
	}
	
	// one entry per spread, stepping two pages at a time
	private ArrayList generateSpreadPreviewList(String magazineId, int inLastPageNumber) {		
		ArrayList spreadList = new ArrayList();
		// The loop steps over even indices up to and including inLastPageNumber, so 10 gives six
		// entries, 9 gives five and a negative value gives an empty list.
		for (int i = 0; i <= inLastPageNumber; i+=2) {
			spreadList.add(new SpreadDvlData(i, magazineId));
		}

		StLog.log("FullPageSpreadGrid", "FullPageSpreadGrid size: " + spreadList.size());				
		return spreadList;
	}
	
	private DataViewListInterface getGridInterface() {
		return new SpreadGridDataInterface(this);
	}
	
	public void reloadImgData() {
		StLog.log("FullPageSpreadGrid", "FullPageSpreadGrid called reloadImgData()");
		// Tells the adapter to redraw from the existing list without rebuilding it.
		this.adapter.notifyDataSetChanged();
	}


}
