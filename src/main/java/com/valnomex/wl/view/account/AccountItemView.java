/*
 * A single row of the account list: a bold white single-line title on the left, an arrow icon on
 * the right and a separator along the bottom. Every size is a design-pixel value multiplied by the
 * Sizes multiplier. updateViewData binds an AccountItemData to the row, and clicks go to an
 * AccountItemClickListener that holds this view. The class also offers helpers for row actions: a
 * prefilled email intent, a confirm dialog that runs a Runnable on accept, and a wipe of local
 * data that keeps a few stored keys.
 */
package com.valnomex.wl.view.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnomex.datainterface.db.PapDb;
import com.valnomex.datainterface.sdcard.FileCache;
import com.valnomex.datainterface.sdcard.PapHashData;
import com.valnomex.datainterface.sdcard.SdStorageScramble;
import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

import unnamed.AccountConfirmClickListener;
import unnamed.AccountItemClickListener;
import unnamed.NoOpClickListener;

public class AccountItemView extends RelativeLayout {

	private TextView title;

	private ImageView border;
	private ImageView icon;

	public AccountItemData parentData = null;

	private void initView(Context context) {
		icon = new ImageView(context, null);
		icon.setId(667);
		icon.setImageDrawable(getResources().getDrawable(R.drawable.into_grp_arrow));
		// Example: with multiplier 1.5, the icon is 40 x 63 px, because 27 * 1.5 = 40.5 and 42 *
		// 1.5 = 63 are truncated by the int cast.
		LayoutParams iconLp = new LayoutParams((int) (27.0f * Sizes.get().getSizeMultiplier()), (int) (42.0f * Sizes.get().getSizeMultiplier()));
		iconLp.addRule(ALIGN_PARENT_RIGHT);
		iconLp.addRule(CENTER_VERTICAL);
		iconLp.rightMargin = (int) (15.0f * Sizes.get().getSizeMultiplier());
		addView(icon, iconLp);

		border = new ImageView(context, null);
		border.setId(668);
		border.setImageDrawable(getResources().getDrawable(R.drawable.seperator));
		border.setScaleType(ScaleType.FIT_XY);
		LayoutParams borderLp = new LayoutParams(LayoutParams.FILL_PARENT, (int) (6.0f * Sizes.get().getSizeMultiplier()));
		borderLp.addRule(ALIGN_PARENT_BOTTOM);
		addView(border, borderLp);

		title = new TextView(context);
		// COMPLEX_UNIT_PX uses the product as raw pixels, so density scaling comes only from the
		// multiplier.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42.0f * Sizes.get().getSizeMultiplier());
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setTextColor(Color.parseColor("#ffffff"));
		title.setSingleLine();
		title.setEllipsize(TruncateAt.END);
		title.setGravity(Gravity.CENTER);
		title.setId(669);
		// The height is four times the scaled text size, e.g. 168 px at multiplier 1.0.
		title.setHeight((int) (4.0f * title.getTextSize()));

		LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLp.addRule(ALIGN_PARENT_LEFT);
		titleLp.leftMargin = (int) (15.0f * Sizes.get().getSizeMultiplier());

		addView(title, titleLp);

		// An alpha of 0 makes the row background fully transparent, so the red component is never
		// visible.
		setBackgroundColor(Color.argb(0, 255, 0, 0));
		
		setOnClickListener(getClickListener());
	}

	private OnClickListener getClickListener() {
		return new AccountItemClickListener(this);
	}

	public AccountItemView(Context context) {
		super(context);
		initView(context);
	}

	public boolean loginLock = false;

	/**
	 * Reads the label from the package manager of the current activity. If the package is not
	 * found, it returns "(unknown)".
	 */
	private String getAppName() {
		PackageManager pm = Ton.get().getCurrentActivity().getPackageManager();
		ApplicationInfo ai;
		try {
			ai = pm.getApplicationInfo(Ton.stWl().getPackageName(), 0);
		} catch (final NameNotFoundException e) {
			ai = null;
		}
		return (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
	}

	/**
	 * A null or empty recipient falls back to the built-in support address. The subject has the
	 * form "[label/versionName/DEVICE_MODEL/release] ", and the body is empty.
	 */
	public final Intent getEmailIntent(String to) {
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

		String[] address = new String[1];
		if ((to != null) && (to.length() != 0)) {
			address[0] = to;
		} else {
			address[0] = "support@app.example";
		}

		emailIntent.putExtra(Intent.EXTRA_EMAIL, address);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "[" + getAppName() + "/" + Ton.stWl().getAppVersionName() + "/" + Build.DEVICE + "_" + Build.MODEL
				+ "/" + Build.VERSION.RELEASE + "] ");
		emailIntent.setType("plain/text");

		emailIntent.putExtra(Intent.EXTRA_TEXT, "");

		return emailIntent;
	}


	/**
	 * The dialog is built on the current activity. The accept button passes acceptAction to
	 * AccountConfirmClickListener, and the cancel button uses NoOpClickListener with the
	 * settings_cancel text.
	 */
	public final void showConfirmAlert(String title, String msg, String acceptBtnText, Runnable acceptAction) {
		new AlertDialog.Builder(Ton.get().getCurrentActivity()).setIcon(android.R.drawable.ic_dialog_alert).setTitle(title).setMessage(msg)
				.setPositiveButton(acceptBtnText, new AccountConfirmClickListener(this, acceptAction))

				.setNegativeButton(getResources().getString(R.string.settings_cancel), new NoOpClickListener(this)).show();
	}

	/**
	 * The magazine table is cleared and its database closed first. Three stored entries are read
	 * before any deletion so they can be written back after the login token, uid, the "lll3"
	 * object and the whole files directory are removed.
	 */
	public final void deleteAllLocalData() {
		PapDb magDb = new PapDb(Ton.get().getCurrentActivity());
		int cnt = magDb.deleteAllEntrys("magazine");
		magDb.closeDatabase();
		StLog.log("Deleted " + cnt + " items from database.");
		// keep the device marker and push credentials across the wipe
		String telenorDevice = PapHashData.getEntry("telenor_device");
		String uaAppKey = PapHashData.getEntry("urban_airship_credentials_app_key");
		String uaAppSecret = PapHashData.getEntry("urban_airship_credentials_app_secret");
		PapHashData.removeEntrys("user_login_token", "user_login_uid");
		PapHashData.deleteObject("lll3");
		SdStorageScramble.deleteFileOrDir(SdStorageScramble.getFilesPath());
		// The device marker is restored only if it was present, and it is written as the fixed
		// value "telenor" rather than the value that was read.
		if(telenorDevice!=null)PapHashData.saveObject("telenor","telenor_device");
		// The push credentials are restored only when both the key and the secret were non-null
		// and non-empty. If either is missing, neither is written back.
		if(uaAppKey!=null && !uaAppKey.equals("") && uaAppSecret!=null&&  !uaAppSecret.equals(""))PapHashData.putEntrys("urban_airship_credentials_app_key",uaAppKey,"urban_airship_credentials_app_secret", uaAppSecret);


		// Called last, so the cache directory exists again after the files path has been deleted.
		FileCache.ensureCacheDirExists();
	}

	/**
	 * Stores the item in parentData, where code holding this view can read it, and shows the
	 * item's name as the title.
	 */
	public void updateViewData(AccountItemData itemData) {
		parentData = itemData;
		title.setText(itemData.getName()); 
	}
}
