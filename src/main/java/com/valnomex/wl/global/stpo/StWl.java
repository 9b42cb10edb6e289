/*
 * Holds the white-label identity (version name, white-label id and package name) read from the
 * bundled appinfo raw resource. initWhiteLabel(Context) reads that resource through getRawJSON and
 * convertStreamToString, looks up the package's version with the package manager and stores all
 * three values. It does nothing once isDataNull reports that every field is set. The setters let
 * callers fill in or override the fields directly.
 */
package com.valnomex.wl.global.stpo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.valnomex.wl.global.StLog;
import com.valnomex.wl.library.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import org.json.JSONException;
import org.json.JSONObject;

public class StWl {
	private static final String TAG = "StWl";
	private String appVersionName;
	private String whiteLabelId;

	private String packageName;

	public StWl() {
		appVersionName = null;
		whiteLabelId = null;
		packageName = null;
	}

	/**
	 * Decodes the whole stream as UTF-8 in reads of up to 1024 chars and closes the stream even
	 * when a read throws. A null stream returns an empty string.
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
		String retVal = "";
		if (is != null) {
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(
						new InputStreamReader(is, "UTF-8"), 8192);
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				is.close();
			}
			retVal = writer.toString();
		}
		return retVal;
	}

	/**
	 * Returns null when the resource is missing, cannot be read or is not valid JSON; each of
	 * these failures is only logged.
	 */
	public static JSONObject getRawJSON(Context context) {
		String rawString = null;
		JSONObject json = null;
		try {
			rawString = convertStreamToString(context.getResources().openRawResource(
					R.raw.appinfo));
			if (rawString != null) {
				json = new JSONObject(rawString);
			}
		} catch (Resources.NotFoundException e) {
			StLog.log(TAG, "StWl NotFoundException: " + e.getMessage());
		} catch (IOException e) {
			StLog.log(TAG, "StWl IOException: " + e.getMessage());
		} catch (JSONException e) {
			StLog.log(TAG, "StWl JSONException: " + e.getMessage());
		}

		// Logged on success and failure alike; a null here means the read itself failed.
		StLog.log(TAG, "StWl rawString: " + rawString);

		return json;
	}

	private void initWhiteLabel(String appVersionName, String whiteLabelId,
			String packageName) {
		this.appVersionName = appVersionName;
		this.whiteLabelId = whiteLabelId;
		this.packageName = packageName;
	}

	public String getAppVersionName() {
		return appVersionName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getWhiteLabelId() {
		return whiteLabelId;
	}

	public void initWhiteLabel(Context context) {
		// Once all three fields are set, repeated calls do nothing. A missing version keeps
		// isDataNull true, so the resource is read again on the next call.
		if (this.isDataNull()) {
			JSONObject json = null;
			PackageManager pManager = null;
			PackageInfo pInfo = null;
			String ver = null;
			json = getRawJSON(context);
			if (json != null) {
				try {
					pManager = context.getPackageManager();
					pInfo = pManager
							.getPackageInfo(json.optString("packageName"), 0);
					ver = pInfo.versionName;
				} catch (PackageManager.NameNotFoundException e) {
					// When the package is not found, the version stays null while the id and
					// package name are still stored.
					ver = null;
				}

				// optString returns an empty string for a missing key, so these two fields are
				// non-null even when appinfo lacks them.
				initWhiteLabel(ver, json.optString("whiteLabelId"),
						json.optString("packageName"));
			}
		}
	}

	public boolean isDataNull() {
		return appVersionName == null || whiteLabelId == null || packageName == null;
	}

	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setWhiteLabelId(String whiteLabelId) {
		this.whiteLabelId = whiteLabelId;
	}
}
