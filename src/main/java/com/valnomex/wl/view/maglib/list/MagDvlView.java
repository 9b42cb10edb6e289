/*
 * Renders one magazine tile: a title, a cover sized from the screen width, a progress spinner and,
 * unless settings hide purchase buttons, a row with an action button and a read button.
 * updateViewData binds a MagDvlData, takes either the buy path or the owned path, and then
 * restarts the cover image fetch. On the owned path loadButtonState reads download progress from
 * AsyncMagDL and sets labels and listeners to match. The click listeners are separate classes that
 * receive this view, and any running download is rebound to a fresh progress listener so its
 * updates reach this tile. The static delete helper clears a magazine's database rows, its file or
 * directory and its cached timestamp entry.
 */
package com.valnomex.wl.view.maglib.list;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnomex.datainterface.db.PapDb;
import com.valnomex.datainterface.magdl.AsyncMagDL;
import com.valnomex.datainterface.magdl.AsyncMagDL.AsyncMagInterface;
import com.valnomex.datainterface.magdl.AsyncMagDLparams;
import com.valnomex.datainterface.sdcard.PapHashData;
import com.valnomex.datainterface.sdcard.SdStorageScramble;
import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.async.img.FetchImageAsyncTask;
import com.valnomex.wl.global.async.img.ImageAsyncTaskStack;
import com.valnomex.wl.global.stpo.StPo.LoggedInType;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.maglib.support.DvlMagDrawable;
import com.valnomex.wl.view.maglib.support.PrimaryButton;
import com.valnomex.wl.view.maglib.support.SecondaryButton;

import java.text.DecimalFormat;

import unnamed.BuyClickListener;
import unnamed.CoverImageCallback;
import unnamed.DeleteClickListener;
import unnamed.DeleteConfirmListener;
import unnamed.MagActionClickListener;
import unnamed.MagClickListener;
import unnamed.MagDownloadProgressListener;
import unnamed.MagLongClickListener;
import unnamed.NoOpDialogListener;
import unnamed.PauseDownloadClickListener;
import unnamed.ReadClickListener;

public class MagDvlView extends RelativeLayout{
	/**
	 * Button modes, derived in loadButtonState from whether a download is running and from the
	 * stored percent: nothing downloaded, partly downloaded and idle, downloading now, and fully
	 * downloaded.
	 */
	private final static int BTN_MODE_0_NODL = 0;
	private final static int BTN_MODE_0_99_NO_DL = 1;
	private final static int BTN_MODE_0_99_ACT_DL = 2;
	private final static int BTN_MODE_100_NODL = 3;
	
	private int buttonMode = BTN_MODE_0_NODL;
	
	
	/**
	 * These three stay null when settings hide purchase buttons, which is why each later access is
	 * wrapped in the same settings check.
	 */
	private SecondaryButton dynamicButton;
	private PrimaryButton readButton;
	private View spacingView;
	private TextView title;
	public ImageView cover;
	private SpinnerImageView animSpinner; 
	/**
	 * Field initializers run after super(context), so getContext() already returns the view's
	 * context here.
	 */
	public DvlMagDrawable dvlMagDrawable = new DvlMagDrawable(getContext());
	public boolean mBuyLock = false;
	/**
	 * Non-null once a cover fetch has started for the current data; fetchImage checks it so that
	 * it does not start a second fetch.
	 */
	public FetchImageAsyncTask	imageFetcher;
	
	/**
	 * Removes every magazine row whose remote_id equals magUid and closes the database before
	 * deleting the magazine's file or directory. It then drops the cached entry keyed by the
	 * magUpdatedTime prefix plus the id. It reads no view state, so it can run without a tile.
	 */
	public static void deleteMagFromDbAndHashMap(Context context, String magUid)
	{
		PapDb database = new PapDb(context);
		int deletedRows = database.deleteEntrys("magazine", "remote_id", magUid);
		StLog.log("MagLibDvlView","deleted "+ deletedRows +"item(s)");
		database.closeDatabase(); 
		
		java.io.File magLoc = SdStorageScramble.getMagFilePath(magUid);
		SdStorageScramble.deleteFileOrDir(magLoc);
		
		PapHashData.removeEntrys("magUpdatedTime: "+ magUid);
			
	}
	
	private View.OnClickListener getClickListenerBuy()
	{
		return (new BuyClickListener(this));
	}
	
 	private OnClickListener getClickListenerDelete()
 	{
 		return new DeleteClickListener(this);
 		
 	}
 	
	private OnClickListener getClickListenerDownload()
	{
		//download listener
		return new MagClickListener(this);
	}
	
	private OnClickListener getClickListenerPauseDownload()
	{
		return new PauseDownloadClickListener(this);
	}
	
	private View.OnClickListener getClickListenerRead()
	{//read / continue reading

		return new ReadClickListener(this);
	}
	
	public final AsyncMagInterface getDlInterface()
	{
		return new MagDownloadProgressListener(this);
	}
	
	/**
	 * Allows up to two fraction digits and at most four integer digits, using the default locale's
	 * separators. In a locale with a dot, 3.14159f gives 3.14, 2.0f gives 2, and 0.125f rounds
	 * half-even to 0.12.
	 */
	private static String getTwoDecimalNumber(float value)
	{
		DecimalFormat format = new DecimalFormat();
		format.setMinimumFractionDigits(0); 
		format.setMaximumFractionDigits(2); 
		format.setMinimumIntegerDigits(1); 
		format.setMaximumIntegerDigits(4); 
		return format.format(value);
	}
	
	private View.OnClickListener getViewClickListener()
	{
		return new MagActionClickListener(this);
	}
	
	/**
	 * The mode is fixed when the listener is built, so loadButtonState creates a new one each time
	 * it recomputes the mode.
	 */
	private View.OnLongClickListener getViewLongClickListener(final int downloadStatus)
	{
		return new MagLongClickListener(this, downloadStatus);
	}
	
	private void initView(Context context){
		
		
		// The cover is 30% of the first screen-size entry wide and that width divided by 0.7692308
		// high; for 1080 this gives 324 by 421 pixels.
		coverW = (int) (Ton.get().getScreenSize()[0]* 0.30f);
		coverH = (int) (coverW / 0.7692308f);
		
		title = new TextView(context);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * Sizes.get().getSizeMultiplier());
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setTextColor(Color.parseColor("#fafafa"));
		title.setSingleLine();
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setPadding(0,  (int) (15f * Sizes.get().getSizeMultiplier()), 0, 0);
		title.setGravity(Gravity.LEFT);
		title.setId(668);
		LayoutParams titlePar = new LayoutParams(coverW, LayoutParams.WRAP_CONTENT);
		titlePar.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titlePar.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(title,titlePar);
		
		
		cover = new ImageView(context,null);
	    // The button row's BELOW rule refers to this id.
	    cover.setId(667);
	    cover.setOnClickListener(getViewClickListener());
	    cover.setScaleType(ImageView.ScaleType.FIT_XY);
	    LayoutParams cover_Lp = new LayoutParams(coverW, coverH);
	    cover_Lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    cover_Lp.addRule(RelativeLayout.ALIGN_TOP);
	    // The top margin leaves room for the title: one title line plus 30 scaled pixels.
	    cover_Lp.topMargin = title.getLineHeight()+ (int) (30f * Sizes.get().getSizeMultiplier());
	    cover_Lp.bottomMargin = (int) (15f * Sizes.get().getSizeMultiplier());
	    addView(cover, cover_Lp);
	    
	    animSpinner = new SpinnerImageView(context,null);
	    animSpinner.setId(6675);
	    LayoutParams spin_Lp = new LayoutParams(coverW, LayoutParams.WRAP_CONTENT);
	    // Centred on the whole tile, so it sits over the cover; it stays invisible until startAnim
	    // is called.
	    spin_Lp.addRule(RelativeLayout.CENTER_IN_PARENT);
	    addView(animSpinner, spin_Lp);
	    
	    
	    // With this setting on, the tile has no buttons, and actions come only from cover clicks
	    // and, on owned magazines, the long-press listener.
	    if(!Ton.stSettingsManager().getHidePurchaseButtons())
	    {
	    dynamicButton = new SecondaryButton(context,null);
	    dynamicButton.setId(702);
	    dynamicButton.setText(getResources().getString(R.string.artbuyprompt_buy));
	    dynamicButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * Sizes.get().getSizeMultiplier());
	    dynamicButton.setTypeface(Typeface.DEFAULT_BOLD);
	    dynamicButton.setTextColor(Color.parseColor("#eeeeee"));
	    dynamicButton.setPadding(0, 0, 0, 0);
	    
	    //read button
	    readButton = new PrimaryButton(context,null);
	    readButton.setId(701);
	    readButton.setText(getResources().getString(R.string.mag_read));
	    readButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * Sizes.get().getSizeMultiplier());
	    readButton.setTypeface(Typeface.DEFAULT_BOLD);
	    readButton.setTextColor(Color.parseColor("#eeeeee"));
	    readButton.setPadding(0, 0, 0, 0);
	    
	    
	    
	    LinearLayout buttonLayout = new LinearLayout(context);
	    buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
	    
	    // Both buttons ask for the full cover width with equal weights, so they share the row
	    // equally either side of the spacer; when the read button and spacer are GONE, the action
	    // button fills the row alone.
	    LinearLayout.LayoutParams dynButton_Lp = new LinearLayout.LayoutParams(coverW, (int) (90f * Sizes.get().getSizeMultiplier()));
	    dynButton_Lp.weight = 100f; 
	    buttonLayout.addView(dynamicButton, dynButton_Lp);
	    
	    spacingView = new View(context);
	    LinearLayout.LayoutParams spacingView_Lp = new LinearLayout.LayoutParams( (int) (15f * Sizes.get().getSizeMultiplier()), (int) (90f * Sizes.get().getSizeMultiplier()));
	    buttonLayout.addView(spacingView, spacingView_Lp);
	    
	    
	    LinearLayout.LayoutParams readButton_Lp = new LinearLayout.LayoutParams(coverW, (int) (90f * Sizes.get().getSizeMultiplier()));
	    readButton_Lp.weight = 100f;
	    buttonLayout.addView(readButton, readButton_Lp);
	    
	    
	    
	    RelativeLayout.LayoutParams buttonLayout_Lp = new LayoutParams(coverW, LayoutParams.WRAP_CONTENT);
	    buttonLayout_Lp.addRule(RelativeLayout.BELOW, cover.getId());
	    buttonLayout_Lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    addView(buttonLayout,buttonLayout_Lp);
	    }
	    
	    
	    // Alpha 0 makes the tile background fully transparent.
	    setBackgroundColor(Color.argb(0, 0xff, 0, 0x0));
	}
	
	/**
	 * Needs parentData, so it runs from updateViewData after binding. Example: with no running
	 * download and 45 stored, the mode is partial, so the action button becomes Delete and the
	 * read button Continue.
	 */
	public final void loadButtonState()
	{
		
		// check if download is already running/ has run in background
	    
		if(!Ton.stSettingsManager().getHidePurchaseButtons())
		{
		    // Undoes the hiding that the buy path in updateViewData applies.
		    readButton.setVisibility(View.VISIBLE);
		    spacingView.setVisibility(View.VISIBLE);
		}
	    
	    int progressPercent=0;
		AsyncMagDL magDl = null;
		boolean downloading = false;
		
		//check if magDL exists
		AsyncMagDLparams params = new AsyncMagDLparams();
		params.setRemoteId(parentData.getMagId());
		// Passes false and no listener, unlike startMagazineFetch; a non-null result is treated as
		// a running download.
		magDl = AsyncMagDL.getInstance(false, null, params);
		
		if(magDl != null)
		{//in prog. dl
			progressPercent = magDl.getDownloadedPercent();
			downloading = true;
		}
		else 
		{//otherwise, check local data for progress percent
			progressPercent = AsyncMagDL.getDownloadedPercent(getContext(), parentData.getMagId());
			
		}
		
		// A running download wins over the stored percent. Otherwise only exactly 100 counts as
		// complete and exactly 0 as not started, and every other value, out-of-range ones
		// included, counts as partial.
		if(downloading)
		{
			buttonMode  = BTN_MODE_0_99_ACT_DL;
		}
		else
		{
			if(progressPercent == 100)
			{
				buttonMode = BTN_MODE_100_NODL;
			}
			else if (progressPercent == 0)
			{
				buttonMode = BTN_MODE_0_NODL;
			}
			else 
			{
				buttonMode = BTN_MODE_0_99_NO_DL;
			}
			
		}
		
		//assign longclick listener 
		if(Ton.stSettingsManager().getHidePurchaseButtons())
		{
			// The cover gets a long-press listener only when buttons are hidden, and that listener
			// carries the current mode.
			cover.setOnLongClickListener(getViewLongClickListener(buttonMode));
		}
		
		
		switch (buttonMode) {
		case BTN_MODE_0_NODL:
			
			animSpinner.stopAnim();
			
			if(!Ton.stSettingsManager().getHidePurchaseButtons())
			{
				dynamicButton.setText(getResources().getString(R.string.maglib_btn_download));
				dynamicButton.setOnClickListener(getClickListenerDownload());
				
				//continue reading 
				readButton.setText(getResources().getString(R.string.mag_read));
				readButton.setOnClickListener(getClickListenerRead());
			}
			
			// In every owned mode the cover opens the reader, replacing the click listener set in
			// initView.
			cover.setOnClickListener(getClickListenerRead());
			
			break;

		case BTN_MODE_0_99_NO_DL:
			
			animSpinner.stopAnim();
			
			if(!Ton.stSettingsManager().getHidePurchaseButtons())
			{
				dynamicButton.setText(getResources().getString(R.string.maglib_btn_delete));
				dynamicButton.setOnClickListener(getClickListenerDelete());
				
				//continue reading 
				readButton.setText(getResources().getString(R.string.maglib_btn_continue));
				readButton.setOnClickListener(getClickListenerRead());
			}
			
			cover.setOnClickListener(getClickListenerRead());
				
			break;
		case BTN_MODE_0_99_ACT_DL:
				
			// Shows the spinner with the percent, then rebinds the running download to a new
			// listener for this view so that its progress updates reach this tile.
			animSpinner.startAnim(progressPercent);
			
				//bind & start animator
				magDl.reloadListenerInterface(getDlInterface());
				
				if(!Ton.stSettingsManager().getHidePurchaseButtons())
				{
					dynamicButton.setText(getResources().getString(R.string.maglib_btn_pause));
					dynamicButton.setOnClickListener(getClickListenerPauseDownload());
					
					//continue reading
					readButton.setText(getResources().getString(R.string.mag_read));
					readButton.setOnClickListener(getClickListenerRead());
				}
				
				cover.setOnClickListener(getClickListenerRead());
				
			break;
		case BTN_MODE_100_NODL:
			
			animSpinner.stopAnim();
			
			if(!Ton.stSettingsManager().getHidePurchaseButtons())
			{
				dynamicButton.setText(getResources().getString(R.string.maglib_btn_delete));
				dynamicButton.setOnClickListener(getClickListenerDelete());
				
				//continue reading 
				readButton.setText(getResources().getString(R.string.mag_read));
				readButton.setOnClickListener(getClickListenerRead());
			}
			
			cover.setOnClickListener(getClickListenerRead());
			
		default:
			break;
		}

		
	}
	
	/**
	 * Passes true and this view's progress listener, unlike the lookup in loadButtonState.
	 * captureMag becomes the bookmark-check flag, and the token id comes from Ton.
	 */
	public final void startMagazineFetch(String magUid, boolean captureMag)
	{
		// set up download parameters
		AsyncMagDLparams params = new AsyncMagDLparams();
		params.setRemoteId(magUid);
		params.setCheckBookmark(captureMag);
		params.setParentContext(getContext());
		params.setTokUid(Ton.get().getTokenUid());
		
		AsyncMagDL.getInstance(true,getDlInterface(), params);
		
		
	}
	
	/**
	 * Starts a fetch only when the cover is empty and no fetcher exists, so repeated calls add no
	 * duplicates; the result arrives through postDlInterface. updateViewData clears both before
	 * calling, so new data always starts a fetch.
	 */
	public void fetchImage(){
		//see if we should load an image.
	  	if(cover.getDrawable() == null &&  imageFetcher == null){
	  		imageFetcher = new  FetchImageAsyncTask(postDlInterface, parentData.getThumbService(), coverW, coverH,
	  														true, true, false, false, 0);
	  	}
	}
	

	/**
	 * Built once per view and passed to every fetch that this view starts.
	 */
	private final FetchImageAsyncTask.PostExecutionInterface postDlInterface = new CoverImageCallback(this);

	
	/**
	 * Set only by updateViewData; loadButtonState and fetchImage dereference it, so they need a
	 * binding first.
	 */
	public MagDvlData parentData;
	public int coverW;
	public int coverH;
	
	public MagDvlView(Context context) {
		super(context);
		initView(context); 
	}
	
	public MagDvlData getParentData() {
		return parentData;
	}	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * The dialog is built on the activity Ton reports as current rather than on this view's
	 * context; only the positive button passes magUid on.
	 */
	public void showDeleteMagConfirmDialog(String magUid) {
		
		new AlertDialog.Builder(Ton.get().getCurrentActivity())
		  .setIcon(android.R.drawable.ic_dialog_alert)
		  .setTitle(getResources().getString(R.string.alert_del_mag_title))
		  .setMessage(getResources().getString(R.string.alert_del_mag_message))
		  .setPositiveButton(getResources().getString(R.string.alert_del_mag), 
				  					new DeleteConfirmListener(this, magUid))
		  .setNegativeButton(getResources().getString(R.string.settings_cancel), new NoOpDialogListener(this))
		  .show();
		
	}

	/**
	 * Removes the fetcher from the task stack but keeps the reference, so fetchImage starts no new
	 * fetch until updateViewData clears it.
	 */
	public void unloadImageData() {
		
		ImageAsyncTaskStack.removeTaskFromStack(imageFetcher);
		
		
	}

	/**
	 * For an owned magazine with a logged-in user, a magazine that closed recently gets its fetch
	 * restarted with the bookmark flag set before loadButtonState runs, so the lookup there can
	 * see that download.
	 */
	public void updateViewData(MagDvlData viewData) {
		parentData = viewData;
		
		
		StLog.log("XFORM", "XFORM "+	parentData.isXformCapable() );
		
		//check if magazine is owned!
		if(parentData.isOwnsMag() && Ton.get().getLoggedInType() != LoggedInType.NotLoggedIn)
		{//check if recently closed!
			
			if(Ton.get().didThisMagazineCloseRecently(viewData.getMagId()))
			{
				startMagazineFetch(parentData.getMagId(), true);
			}
			
			loadButtonState();
			
		}
		else{//need to buy it
			animSpinner.stopAnim();
			
			// Resets the cover click, since loadButtonState may have replaced it with the read
			// listener, and drops the owned magazine's long-press menu that it may have set.
			cover.setOnClickListener(getViewClickListener());
			cover.setOnLongClickListener(null);
			cover.setLongClickable(false);
			if(!Ton.stSettingsManager().getHidePurchaseButtons())
			{
				spacingView.setVisibility(View.GONE);
			    readButton.setVisibility(View.GONE);
			    
				dynamicButton.setOnClickListener( getClickListenerBuy());
				// Product id "0" selects the free label; any other id shows the buy text followed
				// by the price.
				if(viewData.getAndroidProductId().equals("0"))
				{
					dynamicButton.setText( getResources().getString(R.string.artbuyprompt_free));
				}
				else 
				{
					dynamicButton.setText( getResources().getString(R.string.artbuyprompt_buy) +", "+ this.parentData.getPriceInfo());
				}
			}
		}
		title.setText(viewData.getTitle());
		
		// Clearing the image and dropping the old fetcher makes both fetchImage checks pass, so a
		// cover fetch starts for the new data.
		cover.setImageDrawable(null);
		cover.clearAnimation();
		if(imageFetcher != null){
			ImageAsyncTaskStack.removeTaskFromStack(imageFetcher);
			imageFetcher = null;
		}
		
		fetchImage();
	}
}
