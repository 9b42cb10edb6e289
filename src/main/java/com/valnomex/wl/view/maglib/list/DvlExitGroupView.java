/*
 * Builds a clickable list row showing one bold, centred, single-line group title above a thin
 * bottom border. Its text size, margin and padding are scaled by the shared size multiplier. The
 * constructor stores the owning MagLibMainView and the title text, then builds the children. The
 * whole row gets a click listener that is constructed with this view.
 */
package com.valnomex.wl.view.maglib.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.maglib.MagLibMainView;

import unnamed.ExitGroupClickListener;

public class DvlExitGroupView extends RelativeLayout {
	
	public MagLibMainView superParentView;
	private TextView title;
	private String groupTitle;
	
	private ImageView border;
	
	/**
	 * Both fields must be assigned before initView runs, because initView reads groupTitle to set
	 * the text; calling it first would leave the title empty.
	 */
	public DvlExitGroupView(MagLibMainView _superParentView, String _name, Context _context){
		super(_context);
		superParentView=_superParentView;
		groupTitle=_name;
		initView(_context);
	}
	
	private OnClickListener getClickListener(){
		return new ExitGroupClickListener(this);
	}

	private void initView(Context _context){
		border = new ImageView(_context,null);
		border.setId(668);
		border.setImageDrawable(getResources().getDrawable(R.drawable.seperator));
		border.setScaleType(ImageView.ScaleType.FIT_XY);
		// The border is a fixed 2 pixels tall and is not scaled, unlike the text and spacing.
		RelativeLayout.LayoutParams border_layout=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,2);
		border_layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(border, border_layout);
		
		title = new TextView(_context) ;
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Sizes.get().getSizeMultiplier()*36f);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setTextColor(Color.parseColor("#fafafa"));
		title.setSingleLine();
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setPadding(0,0,0, 0);
		title.setGravity(Gravity.CENTER);
		title.setId(669);
		// The height is twice the text size. With a multiplier of 1.5 the text is 54px and the
		// title 108px tall.
		title.setHeight((int) (title.getTextSize()*2f));
		title.setText(groupTitle);
		RelativeLayout.LayoutParams informaton_param=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		informaton_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		informaton_param.leftMargin=(int) (60f*Sizes.get().getSizeMultiplier());
		addView(title,informaton_param);		

		this.setBackgroundColor(Color.argb(0, 255, 0, 0));
		this.setOnClickListener(getClickListener());
		// The left padding adds to the title's own left margin, so the title starts 120 times the
		// multiplier from the row's left edge.
		this.setPadding((int) (60f*Sizes.get().getSizeMultiplier()),0,(int) (60f*Sizes.get().getSizeMultiplier()),0);
		
	}
	

}
