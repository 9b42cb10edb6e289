/*
 * Configures a ListView on construction: transparent background and cache color hint, no dividers,
 * fading edges or padding, and a visible vertical scroll bar. Its selector drawable is taken from
 * the current activity's resources.
 */
package com.valnomex.wl.view.maglib.support;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ListView;

import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

public class ListViewWL extends ListView {
	
	public ListViewWL(Context ctx, AttributeSet attrs){
		super(ctx, attrs);
		
		this.setBackgroundColor(Color.parseColor("#00000000"));
		this.setCacheColorHint(Color.argb(0, 0, 0, 0));
		this.setVerticalScrollBarEnabled(true);
		this.setDividerHeight(0);
		this.setSelector(Ton.get().getCurrentActivity().getResources().getDrawable(R.drawable.sel_drawable));
		this.setFadingEdgeLength(0);
		this.setPadding(0, 0, 0, 0);
	}

}
