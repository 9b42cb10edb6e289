/*
 * Shows one magazine search hit as a list row with a cover thumbnail, title, page label, HTML
 * description and, unless the settings hide purchase buttons, read and buy buttons. The
 * constructor builds all child views once through initView. updateViewData then binds a
 * SearchMagDvlData, clears the cover and picks the button and click state, so a row can be rebound
 * to another hit. fetchImage puts in a placeholder cover and creates a thumbnail task whose result
 * goes to CoverFetchCallback, and unloadImageData removes that task from the image task stack.
 * writeCurrentMagReadingPageToDbAndUpdateRemoteBookMark stores the hit's page as the local reading
 * page and bookmark.
 */
package com.valnomex.wl.view.search;

import android.content.ContentValues;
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

import com.valnomex.datainterface.db.LocalMag;
import com.valnomex.datainterface.db.PapDb;
import com.valnomex.datainterface.sdcard.PapHashData;
import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.async.img.FetchImageAsyncTask;
import com.valnomex.wl.global.async.img.ImageAsyncTaskStack;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.maglib.support.DvlMagDrawable;
import com.valnomex.wl.view.maglib.support.PrimaryButton;
import com.valnomex.wl.view.maglib.support.SecondaryButton;

import unnamed.CoverFetchCallback;
import unnamed.SearchReadClickListener;
import unnamed.BookmarkUpdateRunnable;
import unnamed.SearchBuyClickListener;
import unnamed.ViewClickListener;

@SuppressWarnings("ConstantConditions")
public class SearchMagDvlView extends RelativeLayout {
	
	/**
	 * Button mode values.
	 */
	private static final int BTN_MODE_0_99_NO_DL = 1;
	private static final int BTN_MODE_0_99_ACT_DL = 2;
	private static final int BTN_MODE_0_NODL = 0;
	private static final int BTN_MODE_100_NODL = 3;
	
	/**
	 * Null until the first updateViewData, so loadButtonState, fetchImage and the bookmark writer
	 * must only run after a row has been bound.
	 */
	public SearchMagDvlData parentData;
	public ImageView cover;
	private TextView title;
	private TextView pageNumber;
	private SearchMagDvlViewWebview webView;
	private ImageView border;
	private PrimaryButton readBtn;
	private SecondaryButton buyBtn;
	
	/**
	 * Holds the task most recently created by fetchImage, so that unloadImageData can take it off
	 * the stack; each fetch that runs replaces it.
	 */
	private FetchImageAsyncTask imageFetcher;
	
	private int buttonMode = BTN_MODE_0_NODL;
	
	public boolean mBuyLock = false;


	
	/**
	 * Post dl interface.
	 */
	private final FetchImageAsyncTask.PostExecutionInterface postDlInterface =
			new CoverFetchCallback(this);
	
	/**
	 * Construct.
	 *
	 * @param context Context.
	 */
	public SearchMagDvlView(
			final Context context) {
		
		super(context);
		
		// Child views are created only here; later bindings only refill their content.
		initView(context);
	}
	
	/**
	 * Get click listener.
	 *
	 * @return Listener.
	 */
	private View.OnClickListener getClickListener() {
		
		return new ViewClickListener(this);
	}
	
	/**
	 * Get buy-btn listener on button click.
	 *
	 * @return Listener.
	 */
	private View.OnClickListener getClickListenerBuy() {
		
		// Each of these getters returns a new listener that holds this view, so the listener can
		// act on whatever data the row has when it is clicked.
		return new SearchBuyClickListener(this);
	}
	
	/**
	 * Get read button click listener.
	 *
	 * @return Click listener.
	 */
	private View.OnClickListener getClickListenerRead() {
		
		return new SearchReadClickListener(this);
	}
	
	/**
	 * Generates view.
	 *
	 * @param context Context.
	 */
	private void initView(
			final Context context) {
		
		cover = new ImageView(context, null);
		// The id lets the title, description, buttons and spacer be placed against the cover
		// through RIGHT_OF and BELOW rules.
		cover.setId(667);
		// The cover width scales with the global size multiplier; for example, a multiplier of 0.5
		// gives 180 px.
		final int width = (int) (360 * Sizes.get().getSizeMultiplier());
		// The height is the width divided by the ratio, about 1.3 times the width, so a 360 px
		// width gives a cover about 468 px high.
		final LayoutParams mcLp = new LayoutParams(width, (int) (width / (float) 0.7692308));
		mcLp.addRule(ALIGN_PARENT_TOP);
		mcLp.addRule(ALIGN_PARENT_LEFT);
		addView(cover, mcLp);
		
		title = new TextView(context);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * Sizes.get().getSizeMultiplier());
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setTextColor(Color.parseColor("#ffffff"));
		title.setSingleLine();
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setPadding((int) (30 * Sizes.get().getSizeMultiplier()), 0, 0, 0);
		title.setGravity(Gravity.LEFT);
		// The description's BELOW rule needs this id.
		title.setId(668);
		final LayoutParams headerParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		headerParams.addRule(ALIGN_PARENT_TOP);
		headerParams.addRule(RIGHT_OF, cover.getId());
		addView(title, headerParams);
		
		pageNumber = new TextView(context);
		pageNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * Sizes.get().getSizeMultiplier());
		pageNumber.setTypeface(Typeface.DEFAULT_BOLD);
		pageNumber.setTextColor(Color.parseColor("#ffffff"));
		pageNumber.setSingleLine();
		pageNumber.setEllipsize(TextUtils.TruncateAt.END);
		pageNumber.setPadding((int) (24 * Sizes.get().getSizeMultiplier()), 0, 0, 0);
		pageNumber.setGravity(Gravity.RIGHT);
		
		final LayoutParams pageParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		pageParams.addRule(ALIGN_PARENT_TOP);
		pageParams.addRule(ALIGN_PARENT_RIGHT);
		// The page label shares the top row with the title, pinned to the right edge; nothing is
		// placed relative to it, so it has no id.
		addView(pageNumber, pageParams);
		
		webView = new SearchMagDvlViewWebview(context, null);
		webView.setClickable(false);
		webView.setPadding(0, 0, 0, 0);
		webView.setId(8899);
		final LayoutParams descParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The description fills the space right of the cover and under the title, minus a right
		// margin.
		descParams.addRule(RIGHT_OF, cover.getId());
		descParams.addRule(BELOW, title.getId());
		descParams.rightMargin = (int) (30 * Sizes.get().getSizeMultiplier());
		addView(webView, descParams);

		// Hide purchase setting.
		if (!Ton.stSettingsManager().getHidePurchaseButtons()) {
			// Read btn.
			readBtn = new PrimaryButton(context, null);
			readBtn.setId(7022);
			readBtn.setText(getResources().getString(R.string.mag_read));
			readBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 *
					Sizes.get().getSizeMultiplier());
			readBtn.setTypeface(Typeface.DEFAULT_BOLD);
			readBtn.setTextColor(Color.parseColor("#eeeeee"));
			readBtn.setPadding(0, 0, 0, 0);
			// Both buttons start INVISIBLE, which keeps their layout space, until loadButtonState
			// shows at most one.
			readBtn.setVisibility(INVISIBLE);
			readBtn.setOnClickListener(getClickListenerRead());
			final LayoutParams readBtnParams = new LayoutParams(
					width - (int) (30 * Sizes.get().getSizeMultiplier()),
					(int) (90 * Sizes.get().getSizeMultiplier()));
			// The read and buy buttons get the same size and place under the cover, so they
			// overlap and only one is visible at a time.
			readBtnParams.addRule(BELOW, cover.getId());
			readBtnParams.leftMargin = (int) (15 * Sizes.get().getSizeMultiplier());
			readBtnParams.bottomMargin = (int) (30 * Sizes.get().getSizeMultiplier());
			addView(readBtn, readBtnParams);

			// Buy button.
			buyBtn = new SecondaryButton(context, null);
			buyBtn.setId(7023);
			buyBtn.setText(getResources().getString(R.string.artbuyprompt_buy));
			buyBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 *
					Sizes.get().getSizeMultiplier());
			buyBtn.setTypeface(Typeface.DEFAULT_BOLD);
			buyBtn.setTextColor(Color.parseColor("#eeeeee"));
			buyBtn.setPadding(0, 0, 0, 0);
			buyBtn.setVisibility(INVISIBLE);
			buyBtn.setOnClickListener(getClickListenerBuy());
			final LayoutParams buyBtnParams = new LayoutParams(
					width - (int) (30 * Sizes.get().getSizeMultiplier()),
					(int) (90 * Sizes.get().getSizeMultiplier()));
			buyBtnParams.addRule(BELOW, cover.getId());
			buyBtnParams.leftMargin = (int) (15 * Sizes.get().getSizeMultiplier());
			buyBtnParams.bottomMargin = (int) (30 * Sizes.get().getSizeMultiplier());
			addView(buyBtn, buyBtnParams);
		}
		
		final TextView spaceHolder = new TextView(context, null);
		spaceHolder.setHeight((int) (30 * Sizes.get().getSizeMultiplier()));
		
		final LayoutParams spaceParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Place the spacer below the buy button when buttons are shown,
		// otherwise below the cover.
		if (!Ton.stSettingsManager().getHidePurchaseButtons()) {
			// buyBtn exists only in this branch; the same setting check as above keeps the two in
			// step, provided the setting does not change in between.
			spaceParams.addRule(BELOW, buyBtn.getId());
		} else {
			spaceParams.addRule(BELOW, cover.getId());
		}
		addView(spaceHolder, spaceParams);
		
		border = new ImageView(context, null);
		border.setId(9668);
		border.setImageDrawable(getResources().getDrawable(R.drawable.seperator));
		border.setScaleType(ImageView.ScaleType.FIT_XY);
		border.setPadding(0, 0, 0, 0);
		final LayoutParams borderParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) (6 * Sizes.get().getSizeMultiplier()));
		// The separator is pinned to the row's bottom and is 6 px times the multiplier high.
		borderParams.addRule(ALIGN_PARENT_BOTTOM);
		addView(border, borderParams);
		
		// There is no bottom padding, so the separator reaches the bottom edge of the row.
		setPadding(
				(int) (30 * Sizes.get().getSizeMultiplier()),
				(int) (30 * Sizes.get().getSizeMultiplier()),
				(int) (30 * Sizes.get().getSizeMultiplier()), 0);
		
		// The row's background is fully transparent.
		setBackgroundColor(Color.argb(0, 0, 0, 0));
		
		// The whole row gets a general click listener; loadButtonState gives the cover its own
		// read or buy listener.
		setOnClickListener(getClickListener());
	}
	
	/**
	 * Chooses the button and cover-click state from ownership: an owned magazine gets read, any
	 * other gets buy. When buttons are hidden, readBtn and buyBtn were never created, so only the
	 * cover listener is set.
	 */
	private void loadButtonState() {
		// Hide purchase setting.
		if (!Ton.stSettingsManager().getHidePurchaseButtons()) {
			// Buttons are visible and can change state.
			if (parentData.isOwnsMagazine()) {
				readBtn.setVisibility(VISIBLE);
				buyBtn.setVisibility(INVISIBLE);
				cover.setOnClickListener(getClickListenerRead());
			} else {
				readBtn.setVisibility(INVISIBLE);
				buyBtn.setVisibility(VISIBLE);
				cover.setOnClickListener(getClickListenerBuy());
				// A product id of "0" switches the buy button to the free label; any other id
				// shows the buy label. The id must not be null.
				if (parentData.getAndroidProductId().equals("0")) {
					buyBtn.setText(getResources().getString(R.string.artbuyprompt_free));
				} else {
					buyBtn.setText(getResources().getString(R.string.artbuyprompt_buy));
				}
			}
		} else {
			// Buttons are not visible. Views are only clickable.
			if (parentData.isOwnsMagazine()) {
				cover.setOnClickListener(getClickListenerRead());
			} else {
				cover.setOnClickListener(getClickListenerBuy());
			}
		}
	}
	
	/**
	 * Starts the bookmark update runnable on a new thread, writes the current
	 * reading page to the db and stores the mag bookmark data.
	 */
	public final void writeCurrentMagReadingPageToDbAndUpdateRemoteBookMark() {

		// The bookmark runnable starts on its own thread before the local write below, and nothing
		// orders the two.
		new Thread(new BookmarkUpdateRunnable(this)).start();
		
		final PapDb db = new PapDb(Ton.get().getCurrentActivity());
		final LocalMag mag = db.getLocalMagFromDb(parentData.getMagId());
		// If the magazine is not in the local db, nothing is written locally, though the thread
		// above has already started.
		if (mag != null) {
			// Got mag from db. Check if entry exists. In that case update.
			final int entrysWithSameMagId = db.searchEntrysInTable(
					"magazine", "remote_id", mag.getRemoteId());
			// The reading page is updated only when at least one row carries the magazine's remote
			// id; the stored bookmark data is written in either case.
			if (entrysWithSameMagId > 0) {
				final ContentValues cv = new ContentValues();
				cv.put("reading_page", parentData.getPage());
				final int updatedRows = db.updateEntrys("magazine", "remote_id", mag.getRemoteId(), cv);
				StLog.log("writeCurrentMagToDb()", "updated " + updatedRows + " entrys");
			}
			// The stored bookmark is the page just written, the search hit's page.
			PapHashData.putEntrys("magUpdatedTime: " + mag.getRemoteId(), System.currentTimeMillis() + "",
					"magazine_bookmark: " + mag.getRemoteId(), parentData.getPage());
		}
	}
	
	/**
	 * Fetch image.
	 */
	public void fetchImage() {
		
		// A fetch starts only while the cover has no drawable; updateViewData clears it, so each
		// binding triggers one fetch and repeat calls see the placeholder and return.
		if (cover.getDrawable() == null) {
			// Placeholder cover until the thumbnail is fetched.
			final DvlMagDrawable mDrawable = new DvlMagDrawable(getContext());
			// The placeholder uses the same 144 by 193 size as the requested thumbnail.
			mDrawable.updateDrawableData(getContext(), null,
					144, 193, parentData.isXformCapable());
			cover.setImageDrawable(mDrawable);

			// The result comes back through postDlInterface, which holds this view; the URL has
			// already had its "%u" replaced by the data's setter.
			imageFetcher = new FetchImageAsyncTask(
					postDlInterface,
					parentData.getThumbService(),
					144, 193, true,
					true, false, true, 0);
		}
	}
	
	/**
	 * Get parent data.
	 *
	 * @return Parent data.
	 */
	public SearchMagDvlData getParentData() {
		
		return parentData;
	}
	
	/**
	 * Unload image with async task stack.
	 */
	public void unloadImageData() {
		
		// Removes only the task from the latest fetchImage call.
		ImageAsyncTaskStack.removeTaskFromStack(imageFetcher);
	}

	/**
	 * Update view.
	 * @param titleStr Title of product.
	 * @param descStr Description of product.
	 * @param parentData Parent magazine.
	 */
	public void updateViewData(
			final String titleStr,
			final String descStr,
			final SearchMagDvlData parentData) {
		
		// Persist reference.
		this.parentData = parentData;
		
		// Title.
		title.setText(titleStr);
		
		// Page.
		if (this.parentData.getPage() != null) {
			// The page gets an "s. " prefix, so page "12" shows "s. 12"; a null page gives an
			// empty label.
			pageNumber.setText("s. " + this.parentData.getPage());
		} else {
			pageNumber.setText("");
		}

		// Set desc data.
		final String desc = "<div style=\"font-size:14px;color:#eee;max-width:600px;\">"
				+ descStr.replace("background-color:#e7e8ea;", "") + "</div>";
		// descStr must not be null. It has one inline background-color declaration removed and is
		// wrapped in a styled div before loading.
		webView.loadStringData(desc);
		StLog.log("HTML", "HTML " + desc);
		// Drop image if available.
		cover.setImageDrawable(null);
		// Load button state.
		loadButtonState();
	}
}
