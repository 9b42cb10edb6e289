/*
 * Holds app-wide settings that are fetched lazily from the server's settings index call and kept
 * in persisted key-value entries. Each public getter first calls fetchSettings while mInitialized
 * is false. A successful fetch parses the result object into the fields, and saveSettings then
 * writes them out. A failed call or parse falls back to loadSavedSettings and leaves mInitialized
 * false, so the next getter tries the server again. reFetch forces a new fetch whatever the state,
 * and the color and credential getters add their own checks and fallbacks on top of the stored
 * fields.
 */
package com.valnomex.wl.global.stpo;

import com.valnomex.datainterface.api.ApiHlp;
import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.datainterface.sdcard.PapHashData;
import com.valnomex.wl.global.StLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The StSettingsManager class handles server-side settings
 */
public class StSettingsManager {
	private static final String TAG = "StSettingsManager";
	/**
	 * Set only from the result of fetchSettings. It stays false after a failed fetch, so every
	 * later getter call contacts the server again.
	 */
	private boolean mInitialized;
	private String mGoogleAnalyticsTrackingId;
	private String mGoogleAnalyticsGlobalTrackingId;
	/**
	 * Index 0 holds the app key and index 1 the app secret. It is null when the saved pair was
	 * rejected by loadSavedSettings.
	 */
	private String[] mUrbanAirshipCredentials;
	private String mPrimaryButtonColor;
	private String mSecondaryButtonColor;
	private boolean mDropShadow;
	private boolean mShowCreateAccountOnProductUnlock;
	private boolean mHidePurchaseButtons;
	private boolean mSwipeBetweenTextmodeArticles;
	private String mFeedbackAddress;
	private boolean mHideLoginButton;
	private boolean mHideReaderXformToggle;
	private String mAppName;
	/**
	 * A flat array with four strings per button: label, url, reload flag and simple-browser flag.
	 * The two flags are stored as the text "true" or "false".
	 */
	private String[] mUserButtons;

	/**
	 * These defaults apply until the first fetch. Each boolean here matches the default that
	 * fetchSettings passes to parseObjectToBoolean for the same setting.
	 */
	public StSettingsManager() {
		mInitialized = false;
		mGoogleAnalyticsTrackingId = null;
		mGoogleAnalyticsGlobalTrackingId = null;
		mUrbanAirshipCredentials = null;
		mPrimaryButtonColor = null;
		mSecondaryButtonColor = null;
		mDropShadow = true;
		mShowCreateAccountOnProductUnlock = true;
		mHidePurchaseButtons = false;
		mSwipeBetweenTextmodeArticles = true;
		mFeedbackAddress = null;
		mHideLoginButton = false;
		mHideReaderXformToggle = false;
		mAppName = null;
		mUserButtons = null;
	}

	/**
	 * This method fetches the settings from the API
	 * @return True if no error
	 */
	private boolean fetchSettings() {
		boolean success = true;

		// Set up an api and get the custom settings for this app
		PapJson pj = ApiHlp.callApi("settings/", "index", Ton.get().getTokenUid());

		// Check if we call succeeded
		if (pj.getCode() == 100) {

			// If a required object (result, button_styling or urban_airship_credentials) is
			// missing, JSONException is thrown and control falls to the fallback below. Fields
			// assigned before the throw keep their new values unless loadSavedSettings sets them
			// again.
			try {
				// Set up result
				JSONObject result = pj.getJson().getJSONObject("result");

				// Set up the settings with parsed data
				mShowCreateAccountOnProductUnlock = parseObjectToBoolean(
						result.opt("show_create_account_on_product_unlock"), true);
				// A null fallback lets an absent key reach saveSettings as null. saveSettings
				// treats null, empty and the text "null" alike as having no value.
				mGoogleAnalyticsTrackingId = result.optString(
						"google_analytics_tracking_id", null);
				mGoogleAnalyticsGlobalTrackingId = result.optString(
						"global_google_analytics_tracking_id", null);
				mHidePurchaseButtons = parseObjectToBoolean(
						result.opt("hide_purchase_buttons"), false);
				mAppName = result.optString("app_name", null);
				// The fallback is the text "null". It fails the six-character check in
				// getPrimaryButtonColor, and saveSettings removes the key instead of storing it.
				mPrimaryButtonColor = result.getJSONObject("button_styling").optString(
						"primary_color", "null");
				mSecondaryButtonColor = result.getJSONObject("button_styling").optString(
						"secondary_color", "null");
				mDropShadow = parseObjectToBoolean(result.getJSONObject("button_styling").opt(
						"dropshadow"), true);
				mSwipeBetweenTextmodeArticles = parseObjectToBoolean(
						result.opt("swipe_between_textmode_articles"), true);
				mHideLoginButton = parseObjectToBoolean(
						result.opt("hide_login_button"), false);
				mHideReaderXformToggle = parseObjectToBoolean(
						result.opt("hide_reader_xform_toggle"), false);
				mFeedbackAddress = result.optString("feedback_address", null);

				// Get user buttons
				JSONArray jaUserButtons = result.optJSONArray("user_buttons");
				if (jaUserButtons != null) {
					// Each button has 4 pieces of information
					mUserButtons = new String[4 * jaUserButtons.length()];
					for (int i = 0; i < jaUserButtons.length(); i++) {
						// Get the jobj at this position
						JSONObject jo = jaUserButtons.optJSONObject(i);
						mUserButtons[i * 4 + 0] = jo.optString("label", null);
						mUserButtons[i * 4 + 1] = jo.optString("url", null);
						mUserButtons[i * 4 + 2] = jo.optBoolean(
								"reload_data_after_close", false) ? "true" : "false";
						mUserButtons[i * 4 + 3] = jo.optBoolean("use_simple_browser",
								false) ? "true" : "false";
					}

				}

				// A fresh pair is built on each successful fetch. A missing key becomes an empty
				// string, which getUrbanAirshipCredentials reports as null.
				mUrbanAirshipCredentials = new String[2];
				mUrbanAirshipCredentials[0] = result.getJSONObject(
						"urban_airship_credentials").optString("app_key", "");
				mUrbanAirshipCredentials[1] = result.getJSONObject(
						"urban_airship_credentials").optString("app_secret", "");

				// Save the fetched data as standby-data
				saveSettings();
				return success;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// API failed
			StLog.error(
					TAG,
					"StSettingsManager failed to contact the server for the settings call. Error "
							+ "code: " + pj.getCode());
		}
		// Fall back to the previously saved settings
		StLog.warning(TAG, "Settings call failed, " + "reverting to previous settings");
		// Restores only the credential pair, app name, colors, feedback address, drop shadow,
		// purchase-button flag and user buttons. Every other field keeps whatever it held.
		loadSavedSettings();
		return false;
	}

	/**
	 * Helper method for loading the previously saved settings
	 */
	private void loadSavedSettings() {

		mUrbanAirshipCredentials = new String[2];
		mUrbanAirshipCredentials[0] = PapHashData
				.getEntry("urban_airship_credentials_app_key");
		mUrbanAirshipCredentials[1] = PapHashData
				.getEntry("urban_airship_credentials_app_secret");

		// If either half is null, empty or the text "null", the whole pair is discarded.
		if (mUrbanAirshipCredentials[0] == null || mUrbanAirshipCredentials[0].equals("")
				|| mUrbanAirshipCredentials[0].equals("null")
				|| mUrbanAirshipCredentials[1] == null
				|| mUrbanAirshipCredentials[1].equals("")
				|| mUrbanAirshipCredentials[1].equals("null")) {
			mUrbanAirshipCredentials = null;
		}
		mAppName = PapHashData.getEntry("app_name");
		mPrimaryButtonColor = PapHashData.getEntry("primary_color");
		mSecondaryButtonColor = PapHashData.getEntry("secondary_color");
		mFeedbackAddress = PapHashData.getEntry("feedback_address");
		// Boolean.parseBoolean returns false for a missing entry, so a drop shadow that was never
		// saved loads as false rather than the constructor's true.
		mDropShadow = Boolean.parseBoolean(PapHashData.getEntry("dropshadow"));
		mHidePurchaseButtons = Boolean.parseBoolean(PapHashData
				.getEntry("hide_purchase_buttons"));
		// The four-per-button layout survives only if the entries come back in the order of their
		// index suffix.
		mUserButtons = PapHashData.getEntries("user_button_");

	}

	/**
	 * Helper method for saving the settings
	 */
	private void saveSettings() {
		// Each string setting below follows the same rule: null, empty or the text "null" removes
		// the stored key instead of writing a placeholder.
		if (mGoogleAnalyticsTrackingId != null && !mGoogleAnalyticsTrackingId.equals("")
				&& !mGoogleAnalyticsTrackingId.equals("null")) {
			// Saving
			PapHashData.putEntrys("google_analytics_tracking_id",
					mGoogleAnalyticsTrackingId);
		} else {
			// Removing
			PapHashData.removeEntrys("google_analytics_tracking_id");
		}

		if (mGoogleAnalyticsGlobalTrackingId != null
				&& !mGoogleAnalyticsGlobalTrackingId.equals("")
				&& !mGoogleAnalyticsGlobalTrackingId.equals("null")) {
			// Saving
			PapHashData.putEntrys("global_google_analytics_tracking_id",
					mGoogleAnalyticsGlobalTrackingId);
		} else {
			// Removing
			PapHashData.removeEntrys("global_google_analytics_tracking_id");
		}

		if (mUserButtons != null) {
			// The keys of the last save go first, so fewer buttons than then leave none behind.
			PapHashData.removeEntryStartingWith("user_button_");
			for (int i = 0; i < mUserButtons.length; i++) {
				// Keys are numbered across the whole flat array, so two buttons write
				// user_button_0 through user_button_7.
				PapHashData.putEntrys(("user_button_" + i), mUserButtons[i]);
			}
		} else {
			PapHashData.removeEntryStartingWith("user_button_");
		}

		if (mAppName != null && !mAppName.equals("") && !mAppName.equals("null")) {
			PapHashData.putEntrys("app_name", mAppName);
		} else {
			PapHashData.removeEntrys("app_name");
		}

		if (mPrimaryButtonColor != null && !mPrimaryButtonColor.equals("")
				&& !mPrimaryButtonColor.equals("null")) {
			PapHashData.putEntrys("primary_color", mPrimaryButtonColor);
		} else {
			PapHashData.removeEntrys("primary_color");
		}

		if (mSecondaryButtonColor != null && !mSecondaryButtonColor.equals("")
				&& !mSecondaryButtonColor.equals("null")) {
			PapHashData.putEntrys("secondary_color", mSecondaryButtonColor);
		} else {
			PapHashData.removeEntrys("secondary_color");
		}

		PapHashData.putEntrys("feedback_address", mFeedbackAddress);
		// Booleans are stored as "true" or "false" text so that loadSavedSettings can read them
		// back with Boolean.parseBoolean.
		PapHashData.putEntrys("dropshadow", String.valueOf(mDropShadow));
		PapHashData.putEntrys("hide_purchase_buttons",
				String.valueOf(mHidePurchaseButtons));

		if ((mUrbanAirshipCredentials != null && mUrbanAirshipCredentials[0] != null
				&& !mUrbanAirshipCredentials[0].equals("")
				&& !mUrbanAirshipCredentials[0].equals("null") || (mUrbanAirshipCredentials[1] != null
				&& !mUrbanAirshipCredentials[1].equals("") && !mUrbanAirshipCredentials[1]
				.equals("null")))) {
			PapHashData.putEntrys("urban_airship_credentials_app_key",
					mUrbanAirshipCredentials[0],
					"urban_airship_credentials_app_secret", mUrbanAirshipCredentials[1]);
		} else {
			// Both keys are removed together, so a later load finds neither half and sets the pair
			// to null.
			PapHashData.removeEntrys("urban_airship_credentials_app_key",
					"urban_airship_credentials_app_secret");
		}
	}

    /**
     * Like every getter below, this runs the lazy fetch first. While fetches keep failing, each
     * call repeats the server request.
     */
    public String getAppName() {
        if (!mInitialized) {
            mInitialized = fetchSettings();
        }
        return mAppName;
    }

    public boolean getDropShadow() {
        if (!mInitialized) {
            mInitialized = fetchSettings();
        }
        return mDropShadow;
    }

    public String getFeedbackAddress() {
        if (!mInitialized) {
            mInitialized = fetchSettings();
        }
        return mFeedbackAddress;
    }

	public String getGlobalGoogleAnalyticTrackingId() {
		if (!mInitialized) {
			mInitialized = fetchSettings();
		}
		return mGoogleAnalyticsGlobalTrackingId;
	}

	public String getGoogleAnalyticTrackingId() {
		if (!mInitialized) {
			mInitialized = fetchSettings();
		}
		return mGoogleAnalyticsTrackingId;
	}

	public boolean getHideLoginButton() {
		if (!mInitialized) {
			mInitialized = fetchSettings();
		}
		return mHideLoginButton;
	}

	public boolean getHidePurchaseButtons() {
		if (!mInitialized) {
			mInitialized = fetchSettings();
		}
		return mHidePurchaseButtons;
	}

	public boolean getHidereaderXformToggle() {
		if (!mInitialized) {
			mInitialized = fetchSettings();
		}
		return mHideReaderXformToggle;
	}

	public String getPrimaryButtonColor() {
		if (!mInitialized) {
			mInitialized = fetchSettings();
		}
		// Only a six-character value is returned. Anything else, including null or the text
		// "null", yields the fixed fallback.
		if (mPrimaryButtonColor != null && mPrimaryButtonColor.length() == 6) {
			return mPrimaryButtonColor;
		} else {
			return "339faf";
		}
	}

	public String getSecondaryButtonColor() {
		if (!mInitialized) {
			mInitialized = fetchSettings();
		}
		// Uses the same six-character rule as the primary color, with its own fallback.
		if (mSecondaryButtonColor != null && mSecondaryButtonColor.length() == 6) {
			return mSecondaryButtonColor;
		} else {
			return "747474";
		}
	}

    public boolean  getShowCreateAccountOnProductUnlock() {
        if (!mInitialized) {
            mInitialized = fetchSettings();
        }
        return mShowCreateAccountOnProductUnlock;
    }

	public boolean getSwipeBetweenTextmodeArticles() {
		if (!mInitialized) {
			mInitialized = fetchSettings();
		}
		return mSwipeBetweenTextmodeArticles;
	}

	public String[] getUrbanAirshipCredentials() {
		if (!mInitialized) {
			mInitialized = fetchSettings();
		}
		// Returns the pair only when both halves are non-empty. An empty key or secret makes the
		// caller get null.
		if (mUrbanAirshipCredentials != null && mUrbanAirshipCredentials.length == 2
				&& !mUrbanAirshipCredentials[0].equals("")
				&& !mUrbanAirshipCredentials[1].equals("")
				&& mUrbanAirshipCredentials[0] != null
				&& mUrbanAirshipCredentials[1] != null) {
			return mUrbanAirshipCredentials;
		} else {
			return null;
		}
	}

	public String[] getUserButtons() {
		if (!mInitialized) {
			mInitialized = fetchSettings();
		}
		// An empty array, as from a server list with no entries, is reported as null, so callers
		// need only one check.
		if (mUserButtons != null && mUserButtons.length != 0) {
			return mUserButtons;
		} else {
			return null;
		}
	}

	/**
	 * Check if the StSettingsManage has been initialized
	 * 
	 * @return True if initialized
	 */
	public boolean isInitalized() {
		return mInitialized;
	}

	/**
	 * Make sure the StSettingsManager is initialized and get new data if needed
	 * 
	 * @return True if the StSettinsManager is initialized
	 */
	public boolean makeSureIsInitialized() {
		// Returns the result of the fetch when one is made. False means no server data is loaded,
		// though saved settings may already be in the fields.
		if (!mInitialized) {
			mInitialized = fetchSettings();
		}
		return mInitialized;
	}

	/**
	 * Helper method to convert different data types into a boolean
	 * 
	 * @param value The value to convert
	 * @param defaultValue The value returned if the value can't be converted
	 * @return The converted value
	 */
	boolean parseObjectToBoolean(Object value, boolean defaultValue) {
		boolean returnValue = defaultValue;
		if (value != null) {
			// Example: Boolean.TRUE gives true, Integer 0 gives false, Double 2.5 gives true,
			// "TRUE" gives true and "0" gives false. "yes" or a Long keeps the default.
			if (value instanceof Boolean) {
				returnValue = (Boolean) value;
			} else if (value instanceof Integer || value instanceof Float
					|| value instanceof Double) {
				returnValue = (((Number) value).doubleValue() == 0) ? false : true;
			} else if (value instanceof String) {
				String stringMutant = ((String) value);
				if (stringMutant.equals("1")
						|| stringMutant.toLowerCase().equals("true")) {
					returnValue = true;
				} else if (stringMutant.equals("0")
						|| stringMutant.toLowerCase().equals("false")) {
					returnValue = false;
				}
			}
		}
		return returnValue;
	}

	/**
	 * Make the StSettingsManager fetch the latest settings from server
	 */
	public void reFetch() {
		// Unlike makeSureIsInitialized, this fetches even when the settings are already
		// initialized. A failed fetch resets mInitialized to false.
		mInitialized = fetchSettings();
	}

}
