/*
 * Replacement of the app's server for running and testing here (stubs/server): an in-process HTTP
 * server on 127.0.0.1 that answers the app's API calls from the small data set in
 * stubs/server/data and serves the files its answers point to. Not part of the app.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReplacementServer {

	/** The one setting: the base of the API that ValnomexApi and LoginPopupRunnable use. */
	public static final String PROPERTY = "valnomex.server";

	private static final String API_PATH = "/api/v8/";
	private static final String FILES_PATH = "/files/";

	private final HttpServer http;
	private final ExecutorService executor;
	private final String root;
	private final Catalog catalog;
	private volatile long fileDelay;
	private volatile boolean filesMissing;

	private ReplacementServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		root = "http://127.0.0.1:" + http.getAddress().getPort();
		catalog = new Catalog(fill(new String(resource("data.json"), StandardCharsets.UTF_8)), root + FILES_PATH);
		executor = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "replacement-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		http.createContext(API_PATH, this::handleApi);
		http.createContext(FILES_PATH, this::handleFile);
		http.createContext("/", ex -> {
			readAll(ex.getRequestBody());
			send(ex, 404, "application/json; charset=utf-8", "{\"code\":104,\"message\":\"unknown call\"}".getBytes(StandardCharsets.UTF_8));
		});
	}

	/** Starts a server on a free port and points the app at it through the system property. */
	public static ReplacementServer start() {
		try {
			ReplacementServer s = new ReplacementServer();
			s.http.start();
			System.setProperty(PROPERTY, s.baseUrl());
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("replacement server did not start", e);
		}
	}

	/** The base of the API, such as http://127.0.0.1:12345/api/v8/ */
	public String baseUrl() {
		return root + API_PATH;
	}

	/** Makes each served file answer after the given milliseconds, as a slow connection would. */
	public void setFileDelay(long millis) {
		fileDelay = millis;
	}

	/** Makes each served file answer 404 with a short body, as a server that lost its files would. */
	public void setFilesMissing(boolean missing) {
		filesMissing = missing;
	}

	/** Sets a key of the data set's settings object, which settings/index answers from then on. */
	public void setSetting(String key, Object value) {
		catalog.setSetting(key, value);
	}

	/** Sets a top-level key of the data set, such as "categories" (null removes it), which the answers read from then on. */
	public void setData(String key, Object value) {
		catalog.setData(key, value);
	}

	public void stop() {
		if (baseUrl().equals(System.getProperty(PROPERTY)))
			System.clearProperty(PROPERTY);
		http.stop(0);
		executor.shutdownNow();
	}

	/** Puts the server's own addresses into data and pages. */
	private String fill(String text) {
		return text.replace("{files}", root + FILES_PATH).replace("{api}", baseUrl());
	}

	private void handleApi(HttpExchange ex) throws IOException {
		try {
			// The login page URL is built as base + "/user/login", hence the collapsed slashes.
			String call = ex.getRequestURI().getPath().replaceAll("/{2,}", "/").substring(API_PATH.length());
			Map<String, String> params = params(ex);
			if (call.equals("user/login") && !params.containsKey("username")) {
				send(ex, 200, "text/html; charset=utf-8", fill(new String(resource("login.html"), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Catalog.Answer a = catalog.answer(call, params,
					ex.getRequestHeaders().getFirst("X_VALNOMEX_UID"), ex.getRequestHeaders().getFirst("X_VALNOMEX_TOKEN"));
			send(ex, a.status, "application/json; charset=utf-8", a.json.toString().getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(ex, 500, "application/json; charset=utf-8", ("{\"code\":500,\"message\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8));
		}
	}

	private void handleFile(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(FILES_PATH.length());
		try {
			Thread.sleep(fileDelay);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		byte[] body = !filesMissing && name.matches("[A-Za-z0-9_-]+(/[A-Za-z0-9_-]+)*\\.(png|html)") && !name.equals("login.html") ? resource(name) : null;
		if (body == null) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else if (name.endsWith(".html")) {
			send(ex, 200, "text/html; charset=utf-8", fill(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, "image/png", body);
		}
	}

	/** Form-encoded body (UTF-8) and query string parameters. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		String query = ex.getRequestURI().getRawQuery();
		for (String s : new String[] { query, body }) {
			if (s == null || s.isEmpty())
				continue;
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			}
		}
		return map;
	}

	/** Always a Content-Length and the raw bytes, never chunked. */
	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private static byte[] resource(String name) throws IOException {
		InputStream is = ReplacementServer.class.getResourceAsStream("/server/" + name);
		return is == null ? null : readAll(is);
	}

	private static byte[] readAll(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = is.read(buf)) != -1;)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			is.close();
		}
	}
}
