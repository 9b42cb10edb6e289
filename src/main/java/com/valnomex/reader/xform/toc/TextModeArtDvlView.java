/*
 * Builds one table-of-contents row as a RelativeLayout: a bold title on top, a page number at the
 * bottom right, two page thumbnails side by side under the title, a fixed-height description to
 * their right, and a thin divider under the description. Every size is a base pixel value times
 * 1.5 times the Sizes multiplier. updateViewData switches the same instance between a title-only
 * row and a full row, and resets each child every time so a reused view keeps nothing from its
 * previous item.
 */
package com.valnomex.reader.xform.toc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.wl.global.Sizes;

/**
 * View which is displayed / reused in the toc dataviewlist
 * 
 */
public class TextModeArtDvlView extends RelativeLayout{
	
	/**
	 * In title-only mode this view is hidden, and the article title is shown through description
	 * instead.
	 */
	private TextView title;
	private TextView page;
	private TextView description;
	private ImageView leftPageImage;
	private ImageView rightPageImage;
	private ImageView line;
	
	
	public TextModeArtDvlView(Context context){
		super(context);
		
		initView(context);
	}
	
	
	private void initView(Context context){
		
		// Title
		title = new TextView(context);
		// Sizes are raw pixels, so with a multiplier of 1.0 this is 44 * 1.5 = 66 px.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44 * 1.5f
				* Sizes.get().getSizeMultiplier());
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setTextColor(Color.parseColor("#222222"));
		title.setPadding(0, 0, 0, 0);
		// The ids 991, 1024, 1025 and 992 are what the BELOW and RIGHT_OF rules of the sibling
		// views read through getId(), so each must be set before those rules are built.
		title.setId(991);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(ALIGN_PARENT_TOP);
		addView(title, layoutParams);
	
		
		// Page
		page = new TextView(context);
		page.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * 1.5f
				* Sizes.get().getSizeMultiplier());
		page.setTypeface(Typeface.DEFAULT_BOLD);
		page.setTextColor(Color.parseColor("#bababa"));
		page.setSingleLine();
		// The bottom padding lifts the page number off the bottom edge, 102 px at multiplier 1.0.
		page.setPadding(0, 0, 0, (int) (68 * 1.5f * Sizes.get().getSizeMultiplier()));
		page.setGravity(Gravity.CENTER);
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(ALIGN_PARENT_RIGHT);
		addView(page, layoutParams);
		
		// Left Image
		leftPageImage = new ImageView(context);
		leftPageImage.setPadding(0, 0, 0, 0);
		leftPageImage.setId(1024);
		// Set width to 136 and height to 256 on default
		layoutParams = new LayoutParams((int)(136 * 1.5f * Sizes.get().getSizeMultiplier()), (int)(256 * 1.5f * Sizes.get().getSizeMultiplier()));
		layoutParams.addRule(BELOW, title.getId());
		addView(leftPageImage, layoutParams);
		
		// Right Image
		rightPageImage = new ImageView(context);
		rightPageImage.setPadding(0, 0, 0, 0);
		rightPageImage.setId(1025);
		// Set width to 136 and height to 256 on default
		layoutParams = new LayoutParams((int)(136 * 1.5f * Sizes.get().getSizeMultiplier()), (int)(256 * 1.5f * Sizes.get().getSizeMultiplier()));
		layoutParams.addRule(BELOW, title.getId());
		// This chains left image, right image and description from left to right under the title.
		layoutParams.addRule(RIGHT_OF, leftPageImage.getId());
		addView(rightPageImage, layoutParams);
		
		// Description
		description = new TextView(context);
		description.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * 1.5f
				* Sizes.get().getSizeMultiplier());
		description.setTextColor(Color.parseColor("#444444"));
		description.setPadding((int) (20 * 1.5f * Sizes.get().getSizeMultiplier()), (int) (40 * 1.5f
				* Sizes.get().getSizeMultiplier()), (int) (90 * 1.5f
				* Sizes.get().getSizeMultiplier()), 0);
		description.setId(992);
		// The view height and the layout height match, fixing the text area at 420 px for
		// multiplier 1.0.
		description.setHeight((int) (280 * 1.5f * Sizes.get().getSizeMultiplier()));
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int)(280 * 1.5f * Sizes.get().getSizeMultiplier()));
		layoutParams.addRule(BELOW, title.getId());
		layoutParams.addRule(RIGHT_OF, rightPageImage.getId());
		addView(description, layoutParams);
		
		// Line
		line = new ImageView(context);
		line.setBackgroundColor(Color.parseColor("#dadada"));
		line.setPadding(0, 0, 0, 0);
		layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, (int) (2 * 1.5f * Sizes
				.get().getSizeMultiplier()));
		// The divider hangs under the description, so the description's fixed height decides where
		// it sits.
		layoutParams.addRule(BELOW, description.getId());
		addView(line, layoutParams);
		
		// Set LayoutParams and Padding for the whole View
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// With multiplier 1.0 the row is inset 120 px at the sides and 135 px at the top.
		setPadding((int)(80 * 1.5f * Sizes.get().getSizeMultiplier()), (int)(90 * 1.5f * Sizes.get().getSizeMultiplier()), (int)(80 * 1.5f * Sizes.get().getSizeMultiplier()), 0);
		
	}
	
	
	/**
	 * Updates the views data
	 */
	public void updateViewData(PojoTextModeArticle article, TocDvlExtraData extraData, boolean showsOnlyTitle){
		// Title-only mode hides the images, title, page and divider and restyles description as a
		// larger grey bold heading.
		if(showsOnlyTitle){
			// Disable all not needed items
			leftPageImage.setVisibility(View.GONE);
			rightPageImage.setVisibility(View.GONE);
			description.setHeight((int) (40 * 1.5f * Sizes
					.get().getSizeMultiplier()));
			description.setTextSize(TypedValue.COMPLEX_UNIT_PX, 52 * 1.5f
					* Sizes.get().getSizeMultiplier());
			description.setTypeface(Typeface.DEFAULT_BOLD); 
			description.setTextColor(Color.parseColor("#999999")); 
			description.setPadding(0, (int) (40 * 1.5f
					* Sizes.get().getSizeMultiplier()), (int) (90 * 1.5f
					* Sizes.get().getSizeMultiplier()), 0); 
			line.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
			// Text is cleared on hidden views too, so a row reused later starts without stale
			// content.
			title.setText("");
			// Set Data
			description.setText(article.getTitle());
			page.setText("");
			page.setVisibility(View.GONE);
		}else {
			// Enable Items
			description.setHeight((int) (140 * Sizes
					.get().getSizeMultiplier()));
			description.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * 1.5f
					* Sizes.get().getSizeMultiplier());
			description.setTypeface(Typeface.DEFAULT); 
			description.setTextColor(Color.parseColor("#444444")); 
			// Description and both images are cleared before extraData is read, so when extraData
			// is null a reused row shows none of the previous item's description or thumbnails.
			description.setText("");
			description.setPadding((int) (20 * 1.5f * Sizes
					.get().getSizeMultiplier()), (int) (40 * 1.5f
					* Sizes.get().getSizeMultiplier()), (int) (90 * 1.5f
					* Sizes.get().getSizeMultiplier()), 0);
			leftPageImage.setVisibility(View.VISIBLE);
			leftPageImage.setImageDrawable(null);
			rightPageImage.setVisibility(View.VISIBLE);
			rightPageImage.setImageDrawable(null);
			
			// extraData may be null, for example while the thumbnails are not loaded; the row then
			// shows only title and page.
			if (extraData != null) {
				// Load data for page and description
				description.setText(extraData.getUntaggedDescription());
				leftPageImage.setImageDrawable(extraData.getLeftPage());
				rightPageImage.setImageDrawable(extraData.getRightPage());
			}
			line.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			// Set Normal Data
			title.setText(article.getTitle());
			page.setVisibility(View.VISIBLE);
			// Concatenating with an empty string always passes a CharSequence to setText.
			page.setText(article.getPage() + "");
		}
	}
	
	
	
}
