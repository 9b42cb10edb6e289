/*
 * Sends the app's requests to a JSON HTTP API and turns the replies into text, JSON result holders
 * or length-checked streams. The POST calls build a fixed set of identity headers (device, locale,
 * app version, channel, user agent, push channel id, Android id) and hand them to HTTPPoster, with
 * uid and token headers in front when a PapTokenUid is given. The three private reader methods
 * undo gzip when Content-Encoding asks for it, log Content-Length, read the body through
 * convertStreamToString and report failures by setting a negative code on the PapJson they are
 * given. serverCall and statusText then copy the reply's "code" field into that PapJson.
 */
package com.valnomex.datainterface.api;

import com.valnomex.datainterface.api.http.HTTPPoster;
import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.datainterface.sdcard.FailSafeInputStream;
import com.valnomex.wl.global.MainActivityBase;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.LocaleHlp;
import com.valnomex.wl.global.stpo.Ton;
import com.urbanairship.UAirship;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class ValnomexApi {

	/**
	 * Default API root; statusText and serverCall use it only when the system property
	 * valnomex.server is unset, and append the endpoint path straight onto it, so the root keeps
	 * its trailing slash.
	 */
	public static final String baseURL = "https://api.service.example/api/v8/";

	/**
	 * Used both as the log tag and as a prefix inside every message.
	 */
	private static final String TAG = "ValnomexApi v8";

	/**
	 * Reads the whole stream as UTF-8 text, copying up to 1024 chars at a time from an 8192-char
	 * buffered reader into a StringWriter; a null stream gives the empty string. The stream is
	 * closed in the finally block even if a read throws, so callers hand it over and must not
	 * reuse it.
	 */
	public static String convertStreamToString(java.io.InputStream is)
			throws java.io.IOException {

		if (is != null) {
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "UTF-8"), 8192);

				int n;
				// read returns -1 only at end of stream, and n can be smaller than 1024, so only
				// the first n chars of the buffer are written.
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				is.close();
			}

			return writer.toString();
		} else {
			return "";
		}
	}

	/**
	 * Posts with no parameters and wraps the body in a FailSafeInputStream sized from
	 * Content-Length. Returns null when that header is absent or not an int, when the status is
	 * not 200 OK, or when the entity has no content, even though the request has already been
	 * made. Gzip bodies are decompressed before wrapping.
	 */
	public static FailSafeInputStream getFailSafeServerStream(String url,
															  PapTokenUid tokenUid) {
		try {
			HttpResponse response;
			{
				// Both arrays carry the same eight headers; the authorized form puts
				// X_VALNOMEX_UID and X_VALNOMEX_TOKEN in front, giving ten. X_VALNOMEX_APID stays
				// empty unless UAirship is flying, so the push channel id is only asked for once
				// that library is running.
				final BasicHeader basicHeader[] = tokenUid == null ? new BasicHeader[] {

						new BasicHeader("X_VALNOMEX_DEVICE", "2"),
						new BasicHeader("X_VALNOMEX_LOCALE",
								LocaleHlp.getLocaleString()),
						new BasicHeader("X_VALNOMEX_APP_VERSION",
								Ton.stWl().getAppVersionName()),
						new BasicHeader("X_VALNOMEX_CHANNEL",
								Ton.stWl().getWhiteLabelId()),
						new BasicHeader("Accept-Encoding", "gzip"),

						new BasicHeader("HTTP_USER_AGENT",
								Ton.stWl().getPackageName() + "/"
										+ Ton.stWl().getAppVersionName()),

						new BasicHeader("X_VALNOMEX_APID", UAirship
								.isFlying() ? UAirship.shared()
								.getPushManager().getChannelId() : ""),
						new BasicHeader("X_VALNOMEX_ANDROID_DEVICE_ID", MainActivityBase.androidId)

				}
						: new BasicHeader[] { // for authorized users

						new BasicHeader("X_VALNOMEX_UID", tokenUid.getUid()),
						new BasicHeader("X_VALNOMEX_TOKEN", tokenUid.getToken()),

						new BasicHeader("X_VALNOMEX_DEVICE", "2"),
						new BasicHeader("X_VALNOMEX_LOCALE",
								LocaleHlp.getLocaleString()),
						new BasicHeader("X_VALNOMEX_APP_VERSION",
								Ton.stWl().getAppVersionName()),
						new BasicHeader("X_VALNOMEX_CHANNEL",
								Ton.stWl().getWhiteLabelId()),
						new BasicHeader("Accept-Encoding", "gzip"),
						new BasicHeader("HTTP_USER_AGENT",
								Ton.stWl().getPackageName() + "/"
										+ Ton.stWl().getAppVersionName()),
						new BasicHeader("X_VALNOMEX_APID", UAirship
								.isFlying() ? UAirship.shared()
								.getPushManager().getChannelId() : ""),
						new BasicHeader("X_VALNOMEX_ANDROID_DEVICE_ID", MainActivityBase.androidId)};

				response = HTTPPoster.doAdvPost(-1, url, null, basicHeader);
			}

			HttpEntity entity = response.getEntity();
			// The status is logged before any check, so a rejected request still leaves a trace.
			StLog.log(TAG, TAG + " HTTP RESPONSE CODE: "
					+ response.getStatusLine().getStatusCode());
			// Stays -1 unless a Content-Length header parses as an int, and -1 is what later makes
			// the method return null.
			int contentLength = -1;

			Header contentLengthHeaders[] = response
					.getHeaders(HTTP.CONTENT_LEN);

			// The entity is opened before the status is checked so that a non-200 body can be
			// closed below rather than left open.
			InputStream is = entity.getContent();
			FailSafeInputStream fsis = null;

			if (contentLengthHeaders != null && contentLengthHeaders.length > 0) {
				try {

					// Only the first Content-Length header counts; a value such as "12abc" or one
					// above Integer.MAX_VALUE throws NumberFormatException, which is swallowed and
					// leaves -1.
					contentLength = Integer
							.parseInt(contentLengthHeaders[0].getValue());

				} catch (NumberFormatException e) {

				}
			}

			// A body of length 0 is still wrapped; an absent or unparsable header, which leaves
			// -1, or an error status gives null and closes the body.
			if (is != null && contentLength >= 0
					&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				// The header is compared case-insensitively, so "GZIP" also counts; any other
				// encoding is passed through undecoded.
				boolean gzipEncoded = false;
				{
					final Header h = response
							.getFirstHeader(HTTP.CONTENT_ENCODING);
					if (h != null) {
						if (h.getValue().equalsIgnoreCase("gzip")) {
							gzipEncoded = true;
						}
					}
				}

				// Decompression wraps the stream before FailSafeInputStream does, so the caller
				// reads decoded bytes while contentLength still holds the header's figure for the
				// encoded body.
				if (gzipEncoded) {
					is = new GZIPInputStream(is);
				}

				// The returned stream is the caller's to read and close.
				fsis = new FailSafeInputStream(is, contentLength);
			} else if (is != null) {
				is.close();
			}

			return fsis;
		} catch (Throwable t) {
			// Any failure, including a checked IOException from the request or from
			// GZIPInputStream, escapes unchanged through sneakyThrow although the method declares
			// none; the throw keyword tells the compiler no return value is needed.
			throw sneakyThrow(t);
		}
	}
	
	/**
	 * Plain GET with none of the app headers and no gzip decoding. It returns null under the same
	 * Content-Length and status rules as getFailSafeServerStream.
	 */
	public static FailSafeInputStream getFailSafeServerStreamCloudFront(String url) {
		try {
			HttpResponse response;
			{
				response = HTTPPoster.doGet(url);
			}

			HttpEntity entity = response.getEntity();
			int contentLength = -1;

			Header contentLengthHeaders[] = response
					.getHeaders(HTTP.CONTENT_LEN);

			InputStream is = entity.getContent();
			FailSafeInputStream fsis = null;

			if (contentLengthHeaders != null && contentLengthHeaders.length > 0) {
				try {

					contentLength = Integer
							.parseInt(contentLengthHeaders[0].getValue());

				} catch (NumberFormatException e) {

				}
			}

			// Same length and status gate as getFailSafeServerStream, but no Content-Encoding
			// check is made, so the body is wrapped exactly as received.
			if (is != null && contentLength >= 0
					&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				fsis = new FailSafeInputStream(is, contentLength);
			} else if (is != null) {
				is.close();
			}

			return fsis;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	/**
	 * Returns the raw entity stream with no status, length or encoding check, so an error page
	 * comes back like any other body and closing it falls to the caller.
	 */
	public static InputStream getServerStreamCloudFront(String url) {
		try {
			HttpResponse response;
			{
				response = HTTPPoster.doGet(url);
			}

			HttpEntity entity = response.getEntity();

			return entity.getContent();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
			
	/**
	 * POSTs and returns the whole body as text, or null after setting errorJS to -1 for a protocol
	 * error or -2 for any other I/O error. The status code is never checked, so an error body is
	 * returned as an ordinary string.
	 */
	private static String getServerAdvPostResponseString(int timeout,
			String serverUrl, HashMap params, BasicHeader headers[], PapJson errorJS) {
		String nullOutput = null;

		try {
			HttpResponse response = HTTPPoster.doAdvPost(timeout,
					serverUrl, params, headers);
			
			InputStream is = response.getEntity().getContent();
			boolean gzipEncoded = false;
			{
				final Header h = response.getFirstHeader(HTTP.CONTENT_ENCODING);
				if (h != null) {
					if (h.getValue().equalsIgnoreCase("gzip")) {
						gzipEncoded = true;
					}
				}
			}

			// The GZIPInputStream constructor reads the gzip header at once, so a body that claims
			// gzip but is not throws IOException here and ends in code -2.
			if (gzipEncoded) {
				is = new GZIPInputStream(is);
				StLog
						.log(
								TAG,
								TAG
										+ " getServerResponseString | recievied GZIP inputstream");
			} else {
				StLog
						.log(
								TAG,
								TAG
										+ " getServerResponseString | recievied REGULAR (not GZIP) inputstream");
			}

			{
				// Content-Length is read for the log only; the body is read to end of stream
				// whatever the header says.
				final Header h = response.getFirstHeader(HTTP.CONTENT_LEN);
				if (h != null) {
					try {
						int l = Integer.parseInt(h.getValue());
						StLog
								.log(
										TAG,
										TAG
												+ " getServerResponseString | Content-Length: "
												+ l);
					} catch (NumberFormatException e) {
						StLog
								.log(
										TAG,
										TAG
												+ " getServerResponseString | Content-Length: NumberFormatException: "
												+ e.getMessage());
					}
				} else {
					StLog
							.log(TAG,
									TAG
											+ " getServerResponseString | Content-Length is NULL");
				}
			}

			return ValnomexApi.convertStreamToString(is);

		} catch (ClientProtocolException e) {
			// ClientProtocolException is a subclass of IOException, so its catch must come first;
			// with the two swapped the code would not compile.
			errorJS.setCode(-1);
			StLog
					.log(TAG, TAG
							+ " getServerResponseString | ClientProtocolException: "
							+ e.getMessage());
		} catch (IOException e) {
			errorJS.setCode(-2);
			StLog.log(TAG, TAG + " getServerResponseString | IOException: "
					+ e.getMessage());
		}

		// Reached only after a caught exception, when errorJS already holds the negative code.
		return nullOutput;
	}
	
	/**
	 * Same reading, logging and error codes as the POST form, but sends a plain GET through
	 * HTTPPoster.doGet with no extra headers and also logs the whole response body.
	 */
	private static String getServerGetResponseString(String serverUrl, PapJson errorJS) {
		String nullOutput = null;

		try {
			HttpResponse response = HTTPPoster.doGet(serverUrl);
			
			InputStream is = response.getEntity().getContent();
			boolean gzipEncoded = false;
			{
				final Header h = response.getFirstHeader(HTTP.CONTENT_ENCODING);
				if (h != null) {
					if (h.getValue().equalsIgnoreCase("gzip")) {
						gzipEncoded = true;
					}
				}
			}

			if (gzipEncoded) {
				is = new GZIPInputStream(is);
				StLog
						.log(
								TAG,
								TAG
										+ " getServerResponseString | recievied GZIP inputstream");
			} else {
				StLog
						.log(
								TAG,
								TAG
										+ " getServerResponseString | recievied REGULAR (not GZIP) inputstream");
			}

			{
				final Header h = response.getFirstHeader(HTTP.CONTENT_LEN);
				if (h != null) {
					try {
						int l = Integer.parseInt(h.getValue());
						StLog
								.log(
										TAG,
										TAG
												+ " getServerResponseString | Content-Length: "
												+ l);
					} catch (NumberFormatException e) {
						StLog
								.log(
										TAG,
										TAG
												+ " getServerResponseString | Content-Length: NumberFormatException: "
												+ e.getMessage());
					}
				} else {
					StLog
							.log(TAG,
									TAG
											+ " getServerResponseString | Content-Length is NULL");
				}
			}

			String s = ValnomexApi.convertStreamToString(is);
			StLog.log(TAG, TAG + " server response: " + s);
			return s;

		} catch (ClientProtocolException e) {
			errorJS.setCode(-1);
			StLog
					.log(TAG, TAG
							+ " getServerResponseString | ClientProtocolException: "
							+ e.getMessage());
		} catch (IOException e) {
			errorJS.setCode(-2);
			StLog.log(TAG, TAG + " getServerResponseString | IOException: "
					+ e.getMessage());
		}

		return nullOutput;
	}
	
	/**
	 * Like getServerAdvPostResponseString but parses the body as one JSONObject, and a body that
	 * is not an object, such as an array, sets code -3. Each failure path returns null, so callers
	 * test errorJS's code before touching the result.
	 */
	private static JSONObject getServerResponseJSON(int timeout,
	                                                String serverUrl, HashMap params, BasicHeader headers[], PapJson errorJS) {
		JSONObject nullOutput = null;
		try {
			HttpResponse response = HTTPPoster.doAdvPost(timeout,
					serverUrl, params, headers);

			InputStream is = response.getEntity().getContent();
			boolean gzipEncoded = false;
			{
				final Header h = response.getFirstHeader(HTTP.CONTENT_ENCODING);
				if (h != null) {
					if (h.getValue().equalsIgnoreCase("gzip")) {
						gzipEncoded = true;
					}
				}
			}

			if (gzipEncoded) {
				is = new GZIPInputStream(is);
				StLog
						.log(
								TAG,
								TAG
										+ " getServerResponseJSON | recievied GZIP inputstream");
			} else {
				StLog
						.log(
								TAG,
								TAG
										+ " getServerResponseJSON | recievied REGULAR (not GZIP) inputstream");
			}

			{
				final Header h = response.getFirstHeader(HTTP.CONTENT_LEN);
				if (h != null) {
					try {
						int l = Integer.parseInt(h.getValue());
						StLog
								.log(
										TAG,
										TAG
												+ " getServerResponseJSON | Content-Length: "
												+ l);
					} catch (NumberFormatException e) {
						StLog
								.log(
										TAG,
										TAG
												+ " getServerResponseJSON | Content-Length: NumberFormatException: "
												+ e.getMessage());
					}
				} else {
					StLog
							.log(TAG,
									TAG
											+ " getServerResponseJSON | Content-Length is NULL");
				}
			}

			String s = ValnomexApi.convertStreamToString(is);
			// new JSONObject("") throws JSONException, so an empty body also lands in the -3
			// branch.
			return new JSONObject(s);
		} catch (ClientProtocolException e) {
			errorJS.setCode(-1);
			StLog
					.log(TAG, TAG
							+ " getServerResponseJSON | ClientProtocolException: "
							+ e.getMessage());
		} catch (IOException e) {
			errorJS.setCode(-2);
			StLog.log(TAG, TAG + " getServerResponseJSON | IOException: "
					+ e.getMessage());
		} catch (JSONException e) {
			errorJS.setCode(-3);
			StLog.log(TAG, TAG + " getServerResponseJSON | JSONException: "
					+ e.getMessage());
		}
		return nullOutput;
	}
	
	/**
	 * No headers are added and the URL is used as given; any error only shows as a null result,
	 * because the PapJson holding the code is dropped.
	 */
	public static String serverCallRaw(String url_address) {
		return getServerGetResponseString(url_address, new PapJson());
	}

	/**
	 * Unlike serverCall, functionName is the full URL and is not joined to baseURL or the
	 * valnomex.server property; the body comes back as raw text, or null on a request failure,
	 * since errorJS is never returned.
	 */
	public static String serverCallRaw(int timeout,
			String functionName, PapTokenUid tokenUid, HashMap params) {
		String serverUrl = functionName; 
		PapJson errorJS = new PapJson();

		String mustHaveHeaders[][] = null;

		if (tokenUid == null) {
			mustHaveHeaders = new String[][] { { "X_VALNOMEX_DEVICE", "2" },
					{ "X_VALNOMEX_LOCALE", LocaleHlp.getLocaleString() },
					{ "X_VALNOMEX_APP_VERSION",
							Ton.stWl().getAppVersionName() },
					{ "X_VALNOMEX_CHANNEL",
							Ton.stWl().getWhiteLabelId() },
					{ "Accept-Encoding", "gzip" },
					{ "HTTP_USER_AGENT",
							Ton.stWl().getPackageName() + "/"
									+ Ton.stWl()
											.getAppVersionName() },
					{ "X_VALNOMEX_APID",
							UAirship.isFlying() ? UAirship
									.shared().getPushManager()
										.getChannelId() : "" },
					{ "X_VALNOMEX_ANDROID_DEVICE_ID", MainActivityBase.androidId},
			};

		} else {
			mustHaveHeaders = new String[][] { { "X_VALNOMEX_UID", tokenUid.getUid() },
					{ "X_VALNOMEX_TOKEN", tokenUid.getToken() },

					{ "X_VALNOMEX_DEVICE", "2" },
					{ "X_VALNOMEX_LOCALE", LocaleHlp.getLocaleString() },
					{ "X_VALNOMEX_APP_VERSION",
							Ton.stWl().getAppVersionName() },
					{ "X_VALNOMEX_CHANNEL",
							Ton.stWl().getWhiteLabelId() },
					{ "Accept-Encoding", "gzip" },

					{ "HTTP_USER_AGENT",
							Ton.stWl().getPackageName() + "/"
									+ Ton.stWl().getAppVersionName()},

					{ "X_VALNOMEX_APID", UAirship
							.isFlying() ? UAirship.shared()
							.getPushManager().getChannelId() : "" },
					{"X_VALNOMEX_ANDROID_DEVICE_ID", MainActivityBase.androidId}
			};
		}

		// Turns the name/value pairs into BasicHeaders in the same order, so the uid and token
		// headers stay first.
		BasicHeader basicHeader[] = new BasicHeader[mustHaveHeaders.length];

		for (int i = 0; i < mustHaveHeaders.length; i++) {
			basicHeader[i] = new BasicHeader(mustHaveHeaders[i][0],
					mustHaveHeaders[i][1]);
		}

		return getServerAdvPostResponseString(
				timeout, serverUrl, params, basicHeader, errorJS);
	}

	/**
	 * Posts to the androidStatusText endpoint with no params, copies the reply's code field into
	 * the result and attaches the JSON. Even without Accept-Encoding, a gzip reply would still be
	 * decoded by getServerResponseJSON.
	 */
	public static PapJson statusText() {
		PapJson finOut = new PapJson();
		String serverUrl = System.getProperty("valnomex.server", baseURL) + "index/androidStatusText/";

		// no auth and no gzip headers for the status text request
		BasicHeader basicHeader[] = new BasicHeader[] {
				new BasicHeader("X_VALNOMEX_DEVICE", "2"),
				new BasicHeader("X_VALNOMEX_LOCALE",
						LocaleHlp.getLocaleString()),
				new BasicHeader("X_VALNOMEX_APP_VERSION",
						Ton.stWl().getAppVersionName()),
				new BasicHeader("X_VALNOMEX_CHANNEL",
						Ton.stWl().getWhiteLabelId()),
				new BasicHeader("HTTP_USER_AGENT",
						Ton.stWl().getPackageName() + "/"
								+ Ton.stWl().getAppVersionName()),
				new BasicHeader("X_VALNOMEX_APID", UAirship
						.isFlying() ? UAirship.shared()
						.getPushManager().getChannelId() : ""),
				new BasicHeader("X_VALNOMEX_ANDROID_DEVICE_ID", MainActivityBase.androidId)};

		// A -1 timeout is passed on to HTTPPoster unchanged.
		JSONObject JSOutput = getServerResponseJSON(
				-1, serverUrl, null, basicHeader, finOut);
		try {
			// Each failure in getServerResponseJSON sets a negative code and returns null, so
			// JSOutput is read only while the code is non-negative.
			if (finOut.getCode() >= 0) {
				// getInt runs before setJson, so a reply without an integer code field leaves no
				// JSON attached here.
				finOut.setCode(JSOutput.getInt("code"));
				finOut.setJson(JSOutput);
			}
		} catch (JSONException e) {
			// -4 is set only while the code is still 0 and marks a reply that parsed but whose
			// code field is missing or, like "abc", not an integer.
			if (finOut.getCode() == 0)
				finOut.setCode(-4);
		}
		return finOut;
	}
	
	/**
	 * Joins functionNameAndParams onto the valnomex.server property or baseURL, so "a/b/" becomes
	 * the root plus "a/b/", posts params with the app headers and returns the reply with its code
	 * field. A negative code marks failure: -1 protocol, -2 I/O, -3 bad JSON, -4 no integer code.
	 */
	public static PapJson serverCall(int timeout,
	                                 String functionNameAndParams, PapTokenUid tokenUid, HashMap params) {
		PapJson finOut = new PapJson();
		String serverUrl = System.getProperty("valnomex.server", baseURL) + functionNameAndParams;

		String mustHaveHeaders[][] = null;

		if (tokenUid == null) {
			mustHaveHeaders = new String[][] { { "X_VALNOMEX_DEVICE", "2" },
					{ "X_VALNOMEX_LOCALE", LocaleHlp.getLocaleString() },
					{ "X_VALNOMEX_APP_VERSION",
							Ton.stWl().getAppVersionName() },
					{ "X_VALNOMEX_CHANNEL",
							Ton.stWl().getWhiteLabelId() },
					{ "Accept-Encoding", "gzip" },
					{ "HTTP_USER_AGENT",
							Ton.stWl().getPackageName() + "/"
									+ Ton.stWl()
											.getAppVersionName() },
					{ "X_VALNOMEX_APID",
							UAirship.isFlying() ? UAirship
									.shared().getPushManager()
										.getChannelId() : "" },
					{ "X_VALNOMEX_ANDROID_DEVICE_ID", MainActivityBase.androidId},
			};

		} else {
			mustHaveHeaders = new String[][] { { "X_VALNOMEX_UID", tokenUid.getUid() },
					{ "X_VALNOMEX_TOKEN", tokenUid.getToken() },

					{ "X_VALNOMEX_DEVICE", "2" },
					{ "X_VALNOMEX_LOCALE", LocaleHlp.getLocaleString() },
					{ "X_VALNOMEX_APP_VERSION",
							Ton.stWl().getAppVersionName() },
					{ "X_VALNOMEX_CHANNEL",
							Ton.stWl().getWhiteLabelId() },
					{ "Accept-Encoding", "gzip" },

					{ "HTTP_USER_AGENT",
							Ton.stWl().getPackageName() + "/"
									+ Ton.stWl().getAppVersionName()},

					{ "X_VALNOMEX_APID", UAirship
							.isFlying() ? UAirship.shared()
							.getPushManager().getChannelId() : "" },
					{"X_VALNOMEX_ANDROID_DEVICE_ID", MainActivityBase.androidId}
			};
		}

		BasicHeader basicHeader[] = new BasicHeader[mustHaveHeaders.length];

		for (int i = 0; i < mustHaveHeaders.length; i++) {
			basicHeader[i] = new BasicHeader(mustHaveHeaders[i][0],
					mustHaveHeaders[i][1]);
		}

		JSONObject JSOutput = getServerResponseJSON(
				timeout, serverUrl, params, basicHeader, finOut);
		try {
			if (finOut.getCode() >= 0) {
				// setJson runs before getInt, so unlike statusText the JSON stays attached even
				// when the code field is missing.
				finOut.setJson(JSOutput);
				int code = JSOutput.getInt("code");
				finOut.setCode(code);
			}
		} catch (JSONException e) {
			StLog.log(TAG, TAG + " JSONException: " + e.getMessage());
			if (finOut.getCode() == 0)
				finOut.setCode(-4);
		}
		return finOut;
	}

	// rethrows checked exceptions unchanged without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
