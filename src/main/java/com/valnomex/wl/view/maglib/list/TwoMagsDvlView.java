/*
 * Lays out two magazine tiles side by side in a horizontal row, with spacers at both ends and
 * between the tiles. updateViewData hands each entry of a TwoMagsDvlData to its tile, or hides
 * that tile when the entry is null.
 */
package com.valnomex.wl.view.maglib.list;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class TwoMagsDvlView extends LinearLayout {
	
	private MagDvlView childViewOne;
	private MagDvlData parentDataOne;
	
	private MagDvlView childViewTwo;
	private MagDvlData parentDataTwo;
	
	private View middleSpacingView;
	
	/**
	 * Every spacer gets weight 100 while the tiles wrap their content, so the leftover width
	 * splits equally into the three gaps.
	 */
	private LinearLayout.LayoutParams getSpacingLayParams(){
		LinearLayout.LayoutParams spacingLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		spacingLp.weight = 100F;
		
		return spacingLp;
		
	}
	
	private View getSpacingView(Context context)
	{
		return new View(context);
	}

	public TwoMagsDvlView(Context context) {
		super(context);
		//setup grid
		addView(getSpacingView(context), getSpacingLayParams());
		childViewOne = new MagDvlView(context);
		addView(childViewOne, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		middleSpacingView = getSpacingView(context);
		addView(middleSpacingView, getSpacingLayParams());
		childViewTwo = new MagDvlView(context);
		addView(childViewTwo, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(getSpacingView(context), getSpacingLayParams());
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.setPadding(0, 0, 0, 0);
	}
	
	public void updateViewData(TwoMagsDvlData viewData)
	{
		this.parentDataOne = viewData.getDataOne();
		this.parentDataTwo = viewData.getDataTwo();
		
		
		//check if valid data for magDvl
		if(parentDataOne != null) 
		{	
			this.childViewOne.updateViewData(this.parentDataOne);
			this.childViewOne.setVisibility(View.VISIBLE);
		}
		else
		{
			// GONE takes the first tile out of the layout, so the remaining spacers share its
			// width.
			childViewOne.setVisibility(View.GONE);
			
		}
		
		if(parentDataTwo != null) 
		{	
			this.childViewTwo.updateViewData(this.parentDataTwo);
			this.childViewTwo.setVisibility(View.VISIBLE);
			middleSpacingView.setVisibility(View.VISIBLE);
			
		}
		else 
		{
			//set invisible instead of gone to use the grid given by middleSpacingView
			childViewTwo.setVisibility(View.INVISIBLE);
			
		}
		
		
	}

}
