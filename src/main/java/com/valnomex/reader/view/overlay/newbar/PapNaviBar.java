/*
 * Builds the reader's navigation bar as a RelativeLayout of image buttons, a hotspot count label
 * and the hotspot toggle. Each button gets its own click listener, and each listener receives this
 * bar. The constructor hands the bar to Ton.get().setNaviBar and lays out the children once. After
 * that, setHidden shows or hides the whole bar. setXformMode shows or hides the contents and
 * hotspot controls and turns the reader view's hotspots on or off. goToNextPage starts a page-turn
 * animation and is public, so other classes can call it.
 */
package com.valnomex.reader.view.overlay.newbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valnomex.reader.anim.ShowPrevNextPage;
import com.valnomex.reader.anim.StAnim;
import com.valnomex.reader.event.StHandler;
import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

import unnamed.DoNothingClickListener;
import unnamed.NextButtonClickListener;
import unnamed.PapButtonClickListener;
import unnamed.PrevButtonClickListener;
import unnamed.ShowNextPageCallback;
import unnamed.SpreadPreviewClickListener;
import unnamed.TocButtonClickListener;
import unnamed.ToggleHotspotClickListener;

public class PapNaviBar extends RelativeLayout {

	/**
	 * Starts checked, and setXformMode(true) reads it to decide whether the reader view's hotspots
	 * are switched on.
	 */
	public ToggleButton hotspotButton;
    public ToggleButton tocButton;
    /**
     * Created invisible with the text "0"; setXformMode(false) hides it again.
     */
    private TextView numOfHotspots;
    private Button papButton;
    private Button prevButton;
    private Button nextButton;
    public ToggleButton pagePreviewButton;
	/**
	 * Written only by setHidden and read back by isHidden.
	 */
	private boolean hidden = false;
	/**
	 * Written only by setXformMode and starts false, which matches the contents and hotspot
	 * buttons starting invisible.
	 */
	private boolean hasXform = false;

	public PapNaviBar(Context context, AttributeSet inAttributeSet) {
		super(context, inAttributeSet);
		
		Ton.get().setNaviBar(this);
		
		// Child buttons get their own listeners below, so this one covers only taps on the bar's
		// own background.
		setOnClickListener(getDoNothingButtonClickListener());

		// Create UI
		initViewLayout(context);
	}
	

	// touch listener so that touches do not fall through.
	public static OnClickListener getDoNothingButtonClickListener() {
		return new DoNothingClickListener();
	}
	
	private OnClickListener getNextButtonClickListener() {
		return new NextButtonClickListener(this);
	}

	private OnClickListener getPapButtonClickListener() {
		return new PapButtonClickListener(this);
	};

	private OnClickListener getPrevButtonClickListener() {
		return new PrevButtonClickListener(this);
	}

	
	private OnClickListener getSpreadPreviewButtonClickListener() {
		return new SpreadPreviewClickListener(this);
	}
	
	private OnClickListener getTocButtonClickListener() {
		return new TocButtonClickListener(this);
	}

	private OnClickListener getToggleHotspotButtonClickListener() {
		return new ToggleHotspotClickListener(this);
	}
	
    // shows the next page (or next spread when two pages are shown)
	public final void goToNextPage() {
		StLog.log("PapGestureDetector", "SHOW NEXT");
		// While StHandler.LISTEN_TO_EVENTS is false, nothing happens: no animation is created and
		// the drag state is left as it is.
		if (StHandler.LISTEN_TO_EVENTS) {
			ShowNextPageCallback callback = 
					new ShowNextPageCallback(this);
			// The two calls differ only in the fourth argument, which is 1 when the spread shows a
			// single page and 2 otherwise.
			if (Ton.get().getReaderView().getReaderSpread().isOnlyShowOne()) {
				new ShowPrevNextPage(Ton.get().getReaderView(),
						0L, 1,
						1, callback,
						false, 0.0F);
			} else {
				new ShowPrevNextPage(Ton.get().getReaderView(),
						0L, 1,
						2, callback,
						false, 0.0F);
			}
			// Runs only inside the guard, right after the animation object is created.
			StHandler.cancelDragAndResetIgnorePinch();
		}
	}

	private void initViewLayout(Context context) {
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rdr_menu_bg));
		
		papButton = new Button(context);
		papButton.setBackgroundResource(R.drawable.selector_home);
		// RelativeLayout finds the sibling named in a RIGHT_OF or LEFT_OF rule by its id, so each
		// id must be set before a rule refers to it, and any change here must match those rules.
		papButton.setId(991);
		
		// Every button uses the same 135 by 144 size scaled by the multiplier; at a multiplier of
		// 0.5 the int cast truncates this to 67 by 72 pixels.
		LayoutParams menuLogoParams =
			new LayoutParams((int)(135 * Sizes.get().getSizeMultiplier()),
					(int)(144 * Sizes.get().getSizeMultiplier()));
		
		menuLogoParams.addRule(ALIGN_PARENT_LEFT);
		papButton.setOnClickListener(getPapButtonClickListener());
		
		addView(papButton, menuLogoParams);
		
		
		pagePreviewButton = new ToggleButton(context);
		pagePreviewButton.setBackgroundResource(R.drawable.selector_page_over);
		pagePreviewButton.setId(993);	
		pagePreviewButton.setTextOff("");
		pagePreviewButton.setTextOn("");
		pagePreviewButton.setText("");
		
		LayoutParams pageNumParams =
			new LayoutParams((int)(135 * Sizes.get().getSizeMultiplier()),
					(int)(144 * Sizes.get().getSizeMultiplier()));
		// Together these rules chain papButton, pagePreviewButton and tocButton from the left edge
		// toward the right.
		pageNumParams.addRule(RIGHT_OF, papButton.getId());
		
		pagePreviewButton.setOnClickListener(getSpreadPreviewButtonClickListener());

		addView(pagePreviewButton, pageNumParams);

		
		tocButton = new ToggleButton(context);
		tocButton.setBackgroundResource(R.drawable.selector_toc);
		tocButton.setId(992);
		tocButton.setTextOff("");
		tocButton.setTextOn("");
		tocButton.setText("");
		tocButton.setVisibility(View.INVISIBLE);
		
		LayoutParams tocParams =
			new LayoutParams((int)(135 * Sizes.get().getSizeMultiplier()),
					(int)(144 * Sizes.get().getSizeMultiplier()));
		
		tocParams.addRule(RIGHT_OF, pagePreviewButton.getId());

		tocButton.setOnClickListener(getTocButtonClickListener());

		addView(tocButton, tocParams);
		

		// A ToggleButton stored in the TextView field; only TextView methods are called on it.
		numOfHotspots = new ToggleButton(context);
		
		// Fully transparent background, so only the count text shows.
		numOfHotspots.setBackgroundColor(Color.parseColor("#00000000"));
		
		numOfHotspots.setId(999);
		
		numOfHotspots.setText("0");
		numOfHotspots.setGravity(Gravity.CENTER);
		numOfHotspots.setPadding(0, 0, 0, 0);
		numOfHotspots.setTextColor(Color.parseColor("#686868"));
		// The size is given in raw pixels scaled by the multiplier rather than in sp, so the
		// system font scale does not change it.
		numOfHotspots.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * Sizes.get().getSizeMultiplier());
		numOfHotspots.setTypeface(Typeface.DEFAULT_BOLD);
		numOfHotspots.setVisibility(View.INVISIBLE);

		LayoutParams hotspotParams =
			new LayoutParams((int)(135 * Sizes.get().getSizeMultiplier()),
					(int)(144 * Sizes.get().getSizeMultiplier()));
		
		// Uses the same anchor as hotspotButton, and the margins offset it from there; at a
		// multiplier of 1 that is 216 pixels to the right and 270 pixels down.
		hotspotParams.addRule(RIGHT_OF, tocButton.getId());
		hotspotParams.leftMargin =
			(int) (216 * Sizes.get().getSizeMultiplier());
		hotspotParams.topMargin =
			(int) (270 * Sizes.get().getSizeMultiplier());
		addView(numOfHotspots, hotspotParams);


		hotspotButton = new ToggleButton(context);
		hotspotButton.setBackgroundResource(R.drawable.selector_hotspot);
		hotspotButton.setId(994);
		hotspotButton.setTextOff("");
		hotspotButton.setTextOn("");
		hotspotButton.setText("");
		// Checked by default, so the first setXformMode(true) switches hotspots on.
		hotspotButton.setChecked(true);
		hotspotButton.setVisibility(View.INVISIBLE);

		LayoutParams xformParams =
			new LayoutParams((int)(135 * Sizes.get().getSizeMultiplier()),
					(int)(144 * Sizes.get().getSizeMultiplier()));
		// Shares the RIGHT_OF tocButton anchor with numOfHotspots, so the two occupy the same
		// spot.
		xformParams.addRule(RIGHT_OF, tocButton.getId());
		
		hotspotButton.setOnClickListener(getToggleHotspotButtonClickListener());
		
		addView(hotspotButton, xformParams);

		nextButton = new Button(context);
		nextButton.setBackgroundResource(R.drawable.selector_next);
		nextButton.setId(995);

		LayoutParams nextParams =
			new LayoutParams((int)(135 * Sizes.get().getSizeMultiplier()),
					(int)(144 * Sizes.get().getSizeMultiplier()));
		nextParams.addRule(ALIGN_PARENT_RIGHT);
		
		nextButton.setOnClickListener(getNextButtonClickListener());
		
		addView(nextButton, nextParams);

		prevButton = new Button(context);
		prevButton.setBackgroundResource(R.drawable.selector_prev);
		prevButton.setId(996);
		
		LayoutParams prevParams =
			new LayoutParams((int)(135 * Sizes.get().getSizeMultiplier()),
					(int)(144 * Sizes.get().getSizeMultiplier()));
		// Places prevButton directly left of nextButton, which is pinned to the right edge.
		prevParams.addRule(LEFT_OF, nextButton.getId());

		
		prevButton.setOnClickListener(getPrevButtonClickListener());
		
		addView(prevButton, prevParams);

		// A top padding of 15 scaled pixels moves every child down by that amount.
		setPadding(0, (int) (15 * Sizes.get().getSizeMultiplier()), 0, 0);
	}
	
	public boolean isHidden() {
		return hidden;
	}

	/* 
	 * @return true if the XForm Mode is enabled, false if not
	 */
	public boolean isXformMode() {
		return hasXform;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}
	
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
		
		// change visibility
		if (hidden) {
			// INVISIBLE, unlike GONE, keeps the bar's space in the parent layout, so neighbouring
			// views do not shift.
			setVisibility(View.INVISIBLE);			
		} else {
			setVisibility(View.VISIBLE);
		}
	}
	
	// set XForm Mode active
	public void setXformMode(boolean inXform) {
		this.hasXform = inXform;

		if (inXform) {

            // When the toggle is unchecked, the reader view's hotspot state is left untouched
            // here.
            if(hotspotButton.isChecked()) {
                // show the Active Text Hotspots
                Ton.get().getReaderView().setHotspotsActive(true);
            }

			tocButton.setVisibility(View.VISIBLE);

			// The contents button is always shown in this branch, but the hotspot toggle appears
			// only when the settings flag does not hide it.
			if(!Ton.stSettingsManager().getHidereaderXformToggle()) {
				hotspotButton.setVisibility(View.VISIBLE);
			}
			
			// show xform buttons
			StAnim.fadeIn(tocButton, 300L);
			StAnim.fadeIn(hotspotButton, 300L);
		} else {
			
			// stop showing the Active Text Hotspots
            Ton.get().getReaderView().setHotspotsActive(false);

            
			// hide xform buttons
			tocButton.setVisibility(View.INVISIBLE);
			numOfHotspots.setVisibility(View.INVISIBLE);
			hotspotButton.setVisibility(View.INVISIBLE);
		}
		
		// Runs on both branches, after the buttons have been updated.
		Ton.get().getReaderView().initFadeOutTextString(true);
		
	}
	
	/**
	 * Only queues a redraw; postInvalidate may be called from any thread, and the label text is
	 * not changed here.
	 */
	public void updateNumberOfHotspots(int inNumberOfHotspots, boolean inAnimAppearance) {
		// request a re-paint
		this.postInvalidate();
	}
}
