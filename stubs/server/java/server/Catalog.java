/*
 * Replacement of the app's server for running and testing here (stubs/server): the data set from
 * data.json and what changes while it runs (guest accounts and tokens, logins, owned products,
 * bookmarks, order nonces), and the answers to the app's API calls. Not part of the app.
 */
package server;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers each API call from one in-memory JSON data set, with every call made under the object's
 * lock: answer() refuses UID/token headers that this object did not issue, serves the open calls
 * to anyone, and requires an account for bookmark, purchase and content calls, giving content only
 * to an owner of the magazine. Ownership comes from per-account product sets, which free products
 * and checked-out orders fill, and a magazine is also owned through any owned subscription that
 * lists it. An order takes two steps: createOrder stores a random nonce of at least 3 for the
 * account and product, and checkout needs that nonce, the same account, a signature and a receipt
 * for the order's product. Each answer pairs an HTTP status, 404 for unknown calls and 200
 * otherwise, with a JSON body whose code is 100 on success, and any JSONException raised while
 * answering becomes code 105.
 */
class Catalog {

	/** Codes of the answers; 100 is success. Callers treat every other code as failure or "none". */
	static final int OK = 100, NONE = 101, BAD_TOKEN = 102, NOT_OWNED = 103, UNKNOWN_CALL = 104,
			BAD_PARAMS = 105, WRONG_LOGIN = 106, TRY_AGAIN = 110, UNKNOWN_NONCE = 111, RECEIPT_REFUSED = 112;

	/** Calls that act for an account, and calls that hand out a magazine's content (only to an owner). */
	private static final Set<String> ACCOUNT_CALLS = new HashSet<String>(Arrays.asList("user/fetchBookmark",
			"user/updateBookmark", "purchase/addFreeProduct", "purchase/androidCreateOrder", "purchase/androidCheckoutOrder"));
	private static final Set<String> CONTENT_CALLS = new HashSet<String>(Arrays.asList("magazine/findById", "article/findById",
			"hotspot/findByMagazineId", "hotspot/findByArticleId", "textModeArticle/findByMagazineId",
			"textModeArticle/findByArticleId", "textModeArticleCategory/findByMagazineId", "textModeArticleCategory/findByArticleId"));

	static final class Answer {
		final int status;
		final JSONObject json;

		Answer(int status, JSONObject json) {
			this.status = status;
			this.json = json;
		}

		Answer put(String key, Object value) throws JSONException {
			json.put(key, value);
			return this;
		}
	}

	private final JSONObject data;
	private final String files;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, String> tokens = new HashMap<String, String>(); // token -> uid
	private final Map<String, Set<String>> owned = new HashMap<String, Set<String>>(); // uid -> product ids
	private final Map<String, JSONObject> bookmarks = new HashMap<String, JSONObject>(); // uid/magazine -> bookmark
	private final Map<Long, String[]> orders = new HashMap<Long, String[]>(); // nonce -> {uid, product id}
	private int guests;

	Catalog(String json, String files) {
		this.files = files;
		try {
			data = new JSONObject(json);
		} catch (JSONException e) {
			throw new IllegalArgumentException("data.json", e);
		}
	}

	synchronized void setSetting(String key, Object value) {
		try {
			data.getJSONObject("settings").put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(key, e);
		}
	}

	synchronized void setData(String key, Object value) {
		try {
			data.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(key, e);
		}
	}

	synchronized Answer answer(String call, Map<String, String> p, String uid, String token) {
		try {
			// No UID/token headers: an anonymous request. Headers that the server did not issue: refused.
			boolean anonymous = empty(uid) && empty(token);
			if (!anonymous && (empty(token) || !tokens.containsKey(token) || !tokens.get(token).equals(uid)))
				return error(BAD_TOKEN, "unknown token");
			String user = anonymous ? null : uid;
			switch (call) {
			case "user/createGuestAccount":
				return createGuest();
			case "user/login":
				return login(p.get("username"), p.get("password"));
			case "settings/index":
				return ok().put("result", data.getJSONObject("settings"));
			case "store/index":
				return storeIndex(user);
			case "magazine/search":
				return search(user, p.get("keyword"), intParam(p.get("limit"), 20));
			case "article/findAll":
				return articles(intParam(p.get("limit"), 25));
			}
			if (!ACCOUNT_CALLS.contains(call) && !CONTENT_CALLS.contains(call))
				return error(UNKNOWN_CALL, "unknown call");
			if (user == null)
				return error(BAD_TOKEN, "login required");
			switch (call) {
			case "user/fetchBookmark":
				return fetchBookmark(user, p.get("magazineId"));
			case "user/updateBookmark":
				return updateBookmark(user, p.get("magazineId"), intParam(p.get("page"), -1));
			case "purchase/addFreeProduct":
				return addFreeProduct(user, p.get("id"));
			case "purchase/androidCreateOrder":
				return createOrder(user, p.get("productId"));
			case "purchase/androidCheckoutOrder":
				return checkout(user, p.get("receipt"), p.get("signature"), p.get("nonce"));
			}
			String id = p.get("id");
			boolean byArticle = call.endsWith("/findByArticleId") || call.equals("article/findById");
			JSONObject article = byArticle ? find("articles", id) : null;
			JSONObject mag = !byArticle ? find("magazines", id) : article != null ? find("magazines", article.getString("magazine_id")) : null;
			if (mag == null)
				return error(NONE, "unknown id");
			if (!owns(user, mag))
				return error(NOT_OWNED, "not owned");
			int from = article == null ? 1 : article.getInt("start_page");
			int to = article == null ? mag.getInt("pages") : article.getInt("end_page");
			switch (call.substring(0, call.indexOf('/'))) {
			case "magazine":
				return magazine(mag, "true".equals(p.get("withAllPageUrls")) || "1".equals(p.get("withAllPageUrls")));
			case "article":
				return ok().put("response", new JSONObject().put("id", article.getInt("id")).put("name", article.getString("name"))
						.put("magazine_id", mag.getInt("id")).put("start_page", from).put("end_page", to)
						.put("image_service", pageUrls(mag, from, to)).put("thumb_service", pageUrls(mag, from, to)));
			case "hotspot":
				return list(pageItems("hotspots", mag, from, to, false));
			case "textModeArticle":
				return list(pageItems("textmode_articles", mag, from, to, "1".equals(p.get("withTextModeArticleImages"))
						|| "true".equals(p.get("withTextModeArticleImages"))));
			case "textModeArticleCategory":
				return list(textModeCategories(mag, pageItems("textmode_articles", mag, from, to, false)));
			}
			throw new IllegalStateException(call);
		} catch (JSONException e) {
			return error(BAD_PARAMS, e.getMessage());
		}
	}

	private Answer createGuest() throws JSONException {
		String uid = "g" + (++guests);
		return ok().put("uid", uid).put("token", issueToken(uid));
	}

	/** Answers the login page's request; "success" is what the app's JS bridge reads. */
	private Answer login(String username, String password) throws JSONException {
		JSONArray accounts = data.getJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject a = accounts.getJSONObject(i);
			if (a.getString("username").equals(username) && a.getString("password").equals(password))
				return ok().put("success", true).put("uid", a.getString("uid")).put("token", issueToken(a.getString("uid")));
		}
		return error(WRONG_LOGIN, "Wrong username or password.").put("success", false);
	}

	private Answer storeIndex(String user) throws JSONException {
		JSONArray categories = new JSONArray();
		JSONArray cats = data.optJSONArray("categories");
		for (int i = 0; cats != null && i < cats.length(); i++) {
			JSONObject c = cats.getJSONObject(i);
			JSONArray mags = new JSONArray();
			JSONArray ids = c.getJSONArray("magazine_ids");
			for (int j = 0; j < ids.length(); j++) {
				JSONObject m = find("magazines", ids.getString(j));
				mags.put(new JSONObject().put("id", m.getInt("id")).put("name", m.getString("name"))
						.put("description", m.getString("description"))
						.put("small_thumb_url", pageUrl(m, 1)).put("cover_url", pageUrl(m, 1))
						.put("xform_capable", hasTextMode(m)).put("is_owned", owns(user, m))
						.put("product_id", m.getString("product_id")).put("android_product_id", m.getString("android_product_id"))
						.put("price_info", m.getString("price_info")));
			}
			categories.put(new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name")).put("magazines", mags));
		}
		JSONArray subs = new JSONArray();
		JSONArray s = data.getJSONArray("subscriptions");
		for (int i = 0; i < s.length(); i++)
			subs.put(new JSONObject().put("android_product_id", s.getJSONObject(i).getString("android_product_id"))
					.put("product_id", s.getJSONObject(i).getString("product_id")).put("amount", s.getJSONObject(i).getInt("amount")));
		return ok().put("result", new JSONObject()
				.put("headers", new JSONObject().put("android", files + "header.html"))
				.put("categories", cats == null ? null : categories)
				.put("buttons", new JSONObject().put("external", data.getJSONArray("external_buttons")).put("android_subscriptions", subs)));
	}

	private Answer magazine(JSONObject m, boolean allPages) throws JSONException {
		int last = allPages ? m.getInt("pages") : 1;
		return ok().put("response", new JSONObject().put("id", m.getInt("id")).put("name", m.getString("name"))
				.put("description", m.getString("description")).put("end_page", m.getInt("pages")).put("toc_page", m.getInt("toc_page"))
				.put("image_service", pageUrls(m, 1, last)).put("thumb_service", pageUrls(m, 1, last))
				.put("dynamic_content", new JSONArray()));
	}

	/** Magazines whose name or description, or one of whose text-mode articles, holds the keyword. */
	private Answer search(String user, String keyword, int limit) throws JSONException {
		if (empty(keyword))
			return error(BAD_PARAMS, "keyword missing");
		String k = keyword.trim().toLowerCase(Locale.ROOT);
		JSONArray out = new JSONArray();
		JSONArray mags = data.getJSONArray("magazines");
		for (int i = 0; i < mags.length() && out.length() < limit; i++) {
			JSONObject m = mags.getJSONObject(i);
			int page = (m.getString("name") + " " + m.getString("description")).toLowerCase(Locale.ROOT).contains(k) ? 1 : -1;
			JSONArray tms = data.getJSONArray("textmode_articles");
			for (int j = 0; j < tms.length() && page < 0; j++) {
				JSONObject t = tms.getJSONObject(j);
				if (t.getInt("magazine_id") == m.getInt("id")
						&& (t.getString("title") + " " + t.getString("description")).toLowerCase(Locale.ROOT).contains(k))
					page = t.getInt("page");
			}
			if (page > 0)
				out.put(new JSONObject().put("id", m.getInt("id")).put("name", m.getString("name"))
						.put("description", m.getString("description")).put("page", String.valueOf(page))
						.put("thumb_service", files + "pages/" + m.getInt("id") + "_%u.png")
						.put("product_id", m.getString("product_id")).put("android_product_id", m.getString("android_product_id"))
						.put("price", m.getDouble("price")).put("price_info", m.getString("price_info"))
						.put("publisher_id", m.getString("publisher_id")).put("locale", m.getString("locale"))
						.put("owns_magazine", owns(user, m)).put("xform_capable", hasTextMode(m)));
		}
		return ok().put("response", out);
	}

	private Answer articles(int limit) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray arts = data.getJSONArray("articles");
		for (int i = 0; i < arts.length() && i < limit; i++) {
			JSONObject a = arts.getJSONObject(i);
			JSONObject m = find("magazines", a.getString("magazine_id"));
			out.put(new JSONObject().put("id", a.getInt("id")).put("name", a.getString("name")).put("magazine_id", m.getInt("id"))
					.put("start_page", a.getInt("start_page")).put("end_page", a.getInt("end_page"))
					.put("overlay_service", files + "pages/" + m.getInt("id") + "_%u.png"));
		}
		return ok().put("response", out);
	}

	private Answer fetchBookmark(String user, String magazineId) throws JSONException {
		if (find("magazines", magazineId) == null)
			return error(NONE, "unknown magazine");
		JSONObject b = bookmarks.get(user + "/" + magazineId);
		return b == null ? error(NONE, "no bookmark") : ok().put("response", b);
	}

	private Answer updateBookmark(String user, String magazineId, int page) throws JSONException {
		JSONObject m = find("magazines", magazineId);
		if (m == null)
			return error(NONE, "unknown magazine");
		if (page < 1 || page > m.getInt("pages"))
			return error(BAD_PARAMS, "page out of range");
		JSONObject b = new JSONObject().put("page", page).put("update_datetime_milliseconds", System.currentTimeMillis());
		bookmarks.put(user + "/" + magazineId, b);
		return ok().put("response", b);
	}

	private Answer addFreeProduct(String user, String productId) throws JSONException {
		JSONObject m = findBy("magazines", "product_id", productId);
		if (m == null)
			return error(NONE, "unknown product");
		if (!m.getString("android_product_id").equals("0"))
			return error(NOT_OWNED, "not a free product");
		products(user).add(productId);
		return ok();
	}

	/** A nonce for the order of one product by this account; -2 when the account owns it already. */
	private Answer createOrder(String user, String productId) throws JSONException {
		JSONObject product = product(productId);
		if (product == null)
			return error(NONE, "unknown product");
		if (products(user).contains(productId))
			return ok().put("nonce", -2L);
		long nonce;
		do {
			nonce = random.nextLong() & Long.MAX_VALUE;
		} while (nonce < 3 || orders.containsKey(nonce));
		orders.put(nonce, new String[] { user, productId });
		return ok().put("nonce", nonce);
	}

	/**
	 * Accepts Google's signed purchase JSON for the order of the nonce that this server issued to
	 * this account when its productId is that order's product. The signature cannot be checked
	 * here; it only has to be present.
	 */
	private Answer checkout(String user, String receipt, String signature, String nonceText) throws JSONException {
		long nonce;
		try {
			nonce = Long.parseLong(nonceText);
		} catch (NumberFormatException e) {
			return error(BAD_PARAMS, "nonce missing");
		}
		String[] order = orders.get(nonce);
		if (order == null)
			return error(UNKNOWN_NONCE, "unknown order");
		if (!order[0].equals(user))
			return error(TRY_AGAIN, "order belongs to another account");
		JSONObject r;
		try {
			r = new JSONObject(receipt == null ? "" : receipt);
		} catch (JSONException e) {
			return error(RECEIPT_REFUSED, "receipt is not a purchase");
		}
		if (empty(signature) || !product(order[1]).getString("android_product_id").equals(r.optString("productId"))
				|| r.optInt("purchaseState", 0) != 0)
			return error(RECEIPT_REFUSED, "receipt refused");
		products(user).add(order[1]);
		return ok();
	}

	private JSONArray pageItems(String kind, JSONObject mag, int from, int to, boolean images) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray all = data.getJSONArray(kind);
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.getJSONObject(i);
			if (o.getInt("magazine_id") != mag.getInt("id") || o.getInt("page") < from || o.getInt("page") > to)
				continue;
			JSONObject c = new JSONObject(o.toString());
			c.remove("images");
			JSONArray imgs = o.optJSONArray("images");
			if (images && imgs != null) {
				JSONArray list = new JSONArray();
				for (int j = 0; j < imgs.length(); j++) {
					JSONObject img = imgs.getJSONObject(j);
					list.put(new JSONObject().put("id", img.getInt("id")).put("order", img.getInt("order"))
							.put("image_service", pageUrl(mag, img.getInt("page"))).put("thumb_service", pageUrl(mag, img.getInt("page")))
							.put("caption", img.getString("caption")).put("caption_title", img.getString("caption_title")));
				}
				c.put("images", list);
			}
			out.put(c);
		}
		return out;
	}

	private JSONArray textModeCategories(JSONObject mag, JSONArray articles) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray all = data.getJSONArray("textmode_categories");
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			JSONArray ids = new JSONArray();
			for (int j = 0; j < articles.length(); j++)
				if (articles.getJSONObject(j).optInt("category_id") == c.getInt("id"))
					ids.put(articles.getJSONObject(j).getInt("id"));
			if (c.getInt("magazine_id") == mag.getInt("id") && ids.length() > 0)
				out.put(new JSONObject(c.toString()).put("textmode_article_ids", ids));
		}
		return out;
	}

	private boolean hasTextMode(JSONObject mag) throws JSONException {
		return pageItems("textmode_articles", mag, 1, mag.getInt("pages"), false).length() > 0;
	}

	/** Owned through the magazine's own product or a subscription that holds it. */
	private boolean owns(String user, JSONObject mag) throws JSONException {
		if (user == null)
			return false;
		Set<String> mine = products(user);
		if (mine.contains(mag.getString("product_id")))
			return true;
		JSONArray subs = data.getJSONArray("subscriptions");
		for (int i = 0; i < subs.length(); i++) {
			JSONArray ids = subs.getJSONObject(i).getJSONArray("magazine_ids");
			for (int j = 0; j < ids.length(); j++)
				if (ids.getInt(j) == mag.getInt("id") && mine.contains(subs.getJSONObject(i).getString("product_id")))
					return true;
		}
		return false;
	}

	private JSONObject product(String productId) throws JSONException {
		JSONObject p = findBy("magazines", "product_id", productId);
		return p != null ? p : findBy("subscriptions", "product_id", productId);
	}

	private Set<String> products(String user) {
		Set<String> s = owned.get(user);
		if (s == null)
			owned.put(user, s = new HashSet<String>());
		return s;
	}

	private String issueToken(String uid) {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x));
		tokens.put(sb.toString(), uid);
		return sb.toString();
	}

	private JSONObject find(String kind, String id) throws JSONException {
		return findBy(kind, "id", id);
	}

	private JSONObject findBy(String kind, String key, String value) throws JSONException {
		JSONArray all = data.getJSONArray(kind);
		for (int i = 0; value != null && i < all.length(); i++)
			if (all.getJSONObject(i).getString(key).equals(value))
				return all.getJSONObject(i);
		return null;
	}

	private String pageUrl(JSONObject mag, int page) throws JSONException {
		return files + "pages/" + mag.getInt("id") + "_" + page + ".png";
	}

	private JSONObject pageUrls(JSONObject mag, int from, int to) throws JSONException {
		JSONObject o = new JSONObject();
		for (int p = from; p <= to; p++)
			o.put(String.valueOf(p), pageUrl(mag, p));
		return o;
	}

	private Answer list(JSONArray items) throws JSONException {
		return items.length() == 0 ? error(NONE, "none") : ok().put("response", items);
	}

	private static Answer ok() throws JSONException {
		return new Answer(200, new JSONObject().put("code", OK));
	}

	private static Answer error(int code, String message) {
		try {
			return new Answer(code == UNKNOWN_CALL ? 404 : 200, new JSONObject().put("code", code).put("message", message));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static int intParam(String s, int fallback) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}
