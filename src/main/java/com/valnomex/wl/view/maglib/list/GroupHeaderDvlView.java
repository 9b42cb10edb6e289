/*
 * Shows a group in the library list as a title strip above a holder of up to two magazine
 * previews. The strip has top and bottom borders, the group name, and a "more" label with an
 * arrow. initView builds every child once; updateViewData then fills them from a
 * GroupHeaderDvlData and decides which parts show and whether the strip is clickable. The view can
 * be refilled by calling updateViewData again, since each branch resets the visibility and
 * listener of the strip's optional parts.
 */
package com.valnomex.wl.view.maglib.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.library.R;

import unnamed.GroupHeaderClickListener;

public class GroupHeaderDvlView extends RelativeLayout{
	
	private RelativeLayout topTitleLayout;
	
	private ImageView icon;
	private ImageView borderOne;
	private ImageView borderTwo;
	private TextView title;
	private TextView moreText;
	private ImageView backgroundImage;
	/**
	 * Null until updateViewData first runs, and replaced on each later call.
	 */
	public GroupHeaderDvlData parentData;
	private TwoMagsDvlView twoMagHolder;
	
	public GroupHeaderDvlView(Context _context){
		super(_context);
		initView(_context);
	}
	
	private OnClickListener getClickListener(){
		return new GroupHeaderClickListener(this);
	}
	

	private void initView(Context _context){
		topTitleLayout  = new RelativeLayout(_context);
		backgroundImage= new ImageView(_context,null);
		backgroundImage.setBackgroundColor(Color.argb(15, 255, 255, 255));
		// The strip background is 90 times the multiplier tall, matching the title height and the
		// preview holder's top padding.
		RelativeLayout.LayoutParams image_param=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int) (Sizes.get().getSizeMultiplier()*90f));
		topTitleLayout.addView(backgroundImage,image_param);
		
		icon = new ImageView(_context,null);
		icon.setId(667);
		icon.setImageDrawable(getResources().getDrawable(R.drawable.into_grp_arrow));
		RelativeLayout.LayoutParams icon_param=new RelativeLayout.LayoutParams((int) (Sizes.get().getSizeMultiplier()*27f),(int) (Sizes.get().getSizeMultiplier()*42f));
		icon_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		icon_param.addRule(RelativeLayout.CENTER_VERTICAL);
		icon_param.rightMargin=(int) (Sizes.get().getSizeMultiplier()*60f);
		topTitleLayout.addView(icon,icon_param);
		

		// Two borders, each 6 times the multiplier tall, frame the strip: this one at its bottom,
		// the next at its top.
		borderOne = new ImageView(_context,null);
		borderOne.setId(668);
		borderOne.setImageDrawable(getResources().getDrawable(R.drawable.seperator));
		borderOne.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams border_layout_one=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(Sizes.get().getSizeMultiplier()*6f));
		border_layout_one.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		topTitleLayout.addView(borderOne, border_layout_one);
		
		borderTwo = new ImageView(_context,null);
		borderTwo.setId(668);
		borderTwo.setImageDrawable(getResources().getDrawable(R.drawable.seperator));
		borderTwo.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams border_layout_two=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(Sizes.get().getSizeMultiplier()*6f));
		border_layout_two.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topTitleLayout.addView(borderTwo, border_layout_two);
		
		
		
		title = new TextView(_context) ;
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Sizes.get().getSizeMultiplier()*36f);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setTextColor(Color.parseColor("#ffffff"));
		title.setSingleLine();
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setPadding(0,0,0, 0);
		title.setGravity(Gravity.CENTER);
		title.setId(669);
		title.setHeight((int) (title.getTextSize()*2f));
		RelativeLayout.LayoutParams informaton_param=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,(int) (Sizes.get().getSizeMultiplier()*90f));
		informaton_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		informaton_param.leftMargin=(int) (Sizes.get().getSizeMultiplier()*60f);
		topTitleLayout.addView(title,informaton_param);
		
		moreText = new TextView(_context) ;
		moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Sizes.get().getSizeMultiplier()*36f);
		moreText.setTypeface(Typeface.DEFAULT_BOLD);
		// A localized string with three dots appended. The LEFT_OF rule below refers to the
		// arrow's id, so the arrow needs its id set and must sit in the same layout.
		moreText.setText(_context.getResources().getString(R.string.artbuyprompt_more)+"...");
		moreText.setTextColor(Color.parseColor("#ffffff"));
		moreText.setSingleLine();
		moreText.setEllipsize(TextUtils.TruncateAt.END);
		moreText.setPadding(0,0,(int)(60f*Sizes.get().getSizeMultiplier()),0);
		moreText.setGravity(Gravity.CENTER);
		moreText.setId(669);
		// Uses the title's text size, which equals this label's own, since both are 36 times the
		// multiplier.
		moreText.setHeight((int)(title.getTextSize()*2f));
		RelativeLayout.LayoutParams hide_text_param=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		hide_text_param.addRule(RelativeLayout.LEFT_OF,icon.getId());
		hide_text_param.addRule(RelativeLayout.CENTER_VERTICAL);
		topTitleLayout.addView(moreText,hide_text_param);		
		
		topTitleLayout.setId(778);
		RelativeLayout.LayoutParams top_holder_layout_params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		addView(topTitleLayout,top_holder_layout_params);
		
		// The holder has no position rule, so it sits at the top of this view, overlapping the
		// strip. Its top padding of 90 times the multiplier pushes its contents just below the
		// strip. It stays hidden until data with at least one magazine arrives.
		twoMagHolder=new TwoMagsDvlView(_context);
		twoMagHolder.setVisibility(View.GONE);
		twoMagHolder.setPadding(0, (int) (Sizes.get().getSizeMultiplier()*90f), 0, 0);
		RelativeLayout.LayoutParams child_holder_layout_params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		addView(twoMagHolder,child_holder_layout_params);
		
		topTitleLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
		topTitleLayout.setPadding(0,0,0,0);
		// The bottom padding of 120 times the multiplier spaces this row from whatever follows it.
		this.setPadding(0,0,0,(int) (Sizes.get().getSizeMultiplier()*120f));
		
	}
	
	/**
	 * The name is set before the list is checked, so a group with no magazines still shows its
	 * title.
	 */
	public void updateViewData(GroupHeaderDvlData _data){
		parentData=_data;
		title.setText(parentData.getName());
		
		if((parentData.getGroupMagList()!=null)&&(parentData.getGroupMagList().size()!=0)){
			twoMagHolder.setVisibility(View.VISIBLE);
			// A new pair is built on each call from the two previews the data already derived.
			// With a one-element list the second is null and is passed on as null.
			TwoMagsDvlData tmp = new TwoMagsDvlData();
			
			tmp.setDataOne(parentData.getChildMagDvlDataOne());
			tmp.setDataTwo(parentData.getChildMagDvlDataTwo());
			twoMagHolder.updateViewData(tmp);		
			// the "more" link is only offered when the group holds more mags than are previewed
			if(parentData.getGroupMagList().size()>2){
				topTitleLayout.setOnClickListener(getClickListener());
				moreText.setVisibility(View.VISIBLE);
				icon.setVisibility(View.VISIBLE);
			}else{
				// Clearing the listener matters when the view is refilled, because an earlier call
				// for a larger group may have set one.
				topTitleLayout.setOnClickListener(null);
				moreText.setVisibility(View.GONE);
				icon.setVisibility(View.GONE);
			}
		}else{
			twoMagHolder.setVisibility(View.GONE);
			topTitleLayout.setOnClickListener(null);
			moreText.setVisibility(View.GONE);
			icon.setVisibility(View.GONE);
		}
	}

}
