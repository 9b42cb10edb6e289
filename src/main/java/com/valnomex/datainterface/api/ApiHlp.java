/*
 * Makes blocking server calls by starting a worker thread, joining it, and reading the result from
 * public static fields. It also holds the mode, call and parameter-name constants used to describe
 * requests. Each callApi overload turns its varargs into a key/value map and funnels into
 * callApiOnThread; callApiRawOnThread does the same for an absolute call that yields a raw string.
 * Both are static synchronized and share the class lock, so at most one of them runs at a time,
 * and the shared return fields are not swapped between callers.
 */
package com.valnomex.datainterface.api;

import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.wl.global.StLog;

import java.util.HashMap;

import unnamed.JsonServerCallRunnable;
import unnamed.ServerCallRunnable;

public class ApiHlp {

	/**
	 * Hand-off slot for callApiRawOnThread. It is read after the worker thread is joined and then
	 * reset to null.
	 */
	public static String threadReturnString = null;
	/**
	 * Hand-off slot for callApiOnThread. It is read after the join and reset to null in the same
	 * way.
	 */
	public static PapJson threadReturnPapJson = null;

	/**
	 * Parameters arrive as alternating key and value strings. For example,
	 * ("page","1","limit","20") becomes {page=1, limit=20}, while an odd count or no parameters
	 * gives a null map.
	 */
	public static PapJson callApi(int apiCallTimeout, String apiMode, String apiCall,
			PapTokenUid tokUid, String... params) {

		HashMap apiParams = getKeyValMap(params);
		return callApiOnThread(apiCallTimeout, apiMode, apiCall, tokUid, apiParams);
	}

	/**
	 * No token, no parameters, and the -1 timeout that all timeout-free overloads pass.
	 */
	public static PapJson callApi(String apiMode, String apiCall) {

		return callApiOnThread(-1, apiMode, apiCall, null, null);
	}

	public static PapJson callApi(String apiMode, String apiCall, PapTokenUid tokUid) {

		return callApiOnThread(-1, apiMode, apiCall, tokUid, null);
	}

	/**
	 * Same as the timeout overload but with the default -1 timeout.
	 */
	public static PapJson callApi(String apiMode, String apiCall, PapTokenUid tokUid,
			String... params) {

		HashMap apiParams = getKeyValMap(params);
		return callApiOnThread(-1, apiMode, apiCall, tokUid, apiParams);
	}

	// Runs the call on a separate thread and waits for its result
	private synchronized static PapJson callApiOnThread(int apiCallTimeout, String apiMode,
			String apiCall, PapTokenUid tokUid, HashMap apiParams) {

		// The runnable returns nothing, so the result is read from threadReturnPapJson once the
		// thread has finished.
		Thread networkThread = new Thread(new JsonServerCallRunnable(apiCallTimeout, apiMode, apiCall,
				tokUid, apiParams));
		networkThread.start();
		try {
			// join blocks the caller until the worker ends, so the call stays synchronous despite
			// the extra thread. If the join is interrupted, the method logs and still returns
			// whatever the field holds, possibly null.
			networkThread.join();
		} catch (InterruptedException e) {
			StLog.error("ApiHlp", "Network thread interrupted: " + e.getMessage());
		}
		PapJson ret = threadReturnPapJson;
		// Clearing the field means a later call whose worker stores nothing returns null instead
		// of this earlier result.
		threadReturnPapJson = null;

		return ret;
	}

	/**
	 * absApiCall is a complete call path rather than separate mode and call values. The string
	 * result is handed back through threadReturnString, with the same join-then-reset sequence.
	 */
	public static synchronized String callApiRawOnThread(int apiCallTimeout, String absApiCall,
			PapTokenUid tokUid, HashMap apiParams) {

		Thread networkThread = new Thread(new ServerCallRunnable(apiCallTimeout, absApiCall, tokUid,
				apiParams));
		networkThread.start();
		try {
			networkThread.join();
		} catch (InterruptedException e) {
			StLog.error("ApiHlp", "Network thread interrupted: " + e.getMessage());
		}
		String ret = threadReturnString;
		threadReturnString = null;

		return ret;
	}

	private static HashMap getKeyValMap(String... params) {
		// An odd count drops the whole set: ("a","1","b") returns null, not a partial map. Null is
		// also the map the parameterless overloads pass.
		if (params == null || params.length == 0 || (params.length % 2) != 0) {
			return null;
		}

		HashMap apiParams = new HashMap();
		// Steps by two over key/value pairs. A key that appears again overwrites its earlier
		// value, so ("id","1","id","2") gives {id=2}.
		for (int i = 0; i < params.length; i += 2) {
			String key = params[i];
			String val = params[i + 1];
			apiParams.put(key, val);
		}
		return apiParams;
	}

	/**
	 * Each value ends in '/', so appending a Call value such as LOGIN to USER gives "user/login".
	 */
	public static class Mode {

		public static final String USER = "user/";
		public static final String STORE = "store/";
		public static final String MAGAZINE = "magazine/";
		public static final String PURCHASE = "purchase/";
		public static final String SUBSCRIPTION = "subscription/";
		public static final String PUBLISHER = "publisher/";
		public static final String HOTSPOT = "hotspot/";
		public static final String TEXT_MODE_ARTICLE = "textModeArticle/";
		public static final String TEXT_MODE_ARTICLE_CATEGORY = "textModeArticleCategory/";
		public static final String ARTICLE = "article/";
		public static final String CATEGORIES = "categories/";
		public static final String SETTINGS = "settings/";
	}

	/**
	 * Final path segments with no slashes, used as the apiCall argument.
	 */
	public static class Call {

		public static final String REGISTER = "register";
		public static final String CREATE_GUEST_ACCOUNT = "createGuestAccount";
		public static final String LOGIN = "login";

		public static final String FORGOT = "forgot";
		public static final String UPDATE_PASSWORD = "updatePassword";
		public static final String FIND_ALL = "findAll";
		public static final String FIND_ALL_BY_PUBLISHER_ID = "findAllByPublisherId";
		public static final String FIND_LATEST = "findLatest";
		public static final String FIND_AFTER_TIMESTAMP = "findAfterTimestamp";
		public static final String FIND_AFTER_ID = "findAfterId";

		public static final String FIND_BY_PUBLISHER_ID = "findByPublisherId";
		public static final String FIND_BY_MAGAZINE_ID = "findByMagazineId";
		public static final String FIND_BY_ARTICLE_ID = "findByArticleId";
		public static final String FIND_BY_ID = "findById";
		public static final String MAGAZINE_CONNECT_APPS = "magazineConnectApps";

		public static final String GET_EXTERNAL_SUBSCRIPTION_URL = "getExternalSubscriptionUrl";

		public static final String LIBRARY = "library";
		public static final String FETCH_BOOKMARK = "fetchBookmark";
		public static final String ADD_FREE_PRODUCT = "addFreeProduct";
		public static final String SEARCH = "search";
		public static final String SEARCH_USER_MAGAZINES = "searchUserMagazines";
		public static final String ANDROID_CREATE_ORDER = "androidCreateOrder";
		public static final String ANDROID_CHECKOUT_ORDER = "androidCheckoutOrder";
		public static final String INDEX = "index";

		public static final String FIND_ALL_BOOKMARKS = "findAllBookmarks";
		public static final String UPDATE_BOOKMARK = "updateBookmark";
	};

	/**
	 * Key names for the alternating key/value strings given to callApi and ApiAsyncTaskParams.
	 */
	public static class Param {

		public static final String PAGE = "page";
		public static final String FROM = "from";
		public static final String LIMIT = "limit";

		public static final String WITH_MAGAZINE = "withMagazine";
		public static final String WITH_PUBLISHER = "withPublisher";
		public static final String WITH_TEXTMODE_ARTICLE_IMAGES = "withTextModeArticleImages";
		public static final String WITH_ALL_PAGE_URLS = "withAllPageUrls";
		public static final String WITH_LATEST_MAGAZINE = "withLatestMagazine";

		public static final String ID = "id";
		public static final String PRODUCT_ID = "productId";
		public static final String TIMESTAMP = "timestamp";
		public static final String MAGAZINE_ID = "magazineId";

		public static final String NONCE = "nonce";
		public static final String RECEIPT = "receipt";
		public static final String SIGNATURE = "signature";

		public static final String USERNAME = "username";
		public static final String PASSWORD = "password";
		public static final String DEVICE_TOKEN = "deviceToken";
		public static final String ACCEPT_AGREEMENT = "acceptAgreement";

		public static final String NEW_PASSWORD = "newPassword";
		public static final String CONFIRM_NEW_PASSWORD = "confirmNewPassword";
		public static final String OLD_PASSWORD = "oldPassword";

		public static final String KEYWORD = "keyword";
	}
}
