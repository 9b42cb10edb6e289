package com.valnomex.datainterface.api.http.ssl;

import com.valnomex.wl.global.StLog;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Makes the HTTP clients of HTTPPoster: a new DefaultHttpClient per call, whose https scheme
 * checks the server's certificates through EasyX509TrustManager.
 */
public class SslAllCertClient {

	public static DefaultHttpClient getClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, new TrustManager[] {new EasyX509TrustManager(null)}, null);
			client.getConnectionManager().getSchemeRegistry()
					.register(new Scheme("https", new SSLSocketFactory(sslContext.getSocketFactory()), 443));
		} catch (Exception e) {
			// The client keeps its default https scheme.
			StLog.error("SslAllCertClient", "SSL setup failed: " + e.getMessage());
		}
		return client;
	}
}
