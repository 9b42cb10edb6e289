/*
 * Builds and runs the requests used by FailSafeHttp: a form-encoded POST with caller headers, and
 * a GET with a user-agent header. Both take a client from SslAllCertClient.getClient(), set a
 * 5-second connection timeout, a socket timeout of at least 45 seconds and UTF-8 as content
 * charset. They then execute the request and return the raw response for the caller to check and
 * consume.
 */
package com.valnomex.datainterface.api.http;

import com.valnomex.datainterface.api.http.ssl.SslAllCertClient;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HTTPPoster {

	private static final String TAG = "HTTPPoster";

	public static HttpResponse doAdvPost(int timeout, String url, Map<String, String> postParameters, BasicHeader[] headerBasicCollection) throws IOException
	{
		DefaultHttpClient http = SslAllCertClient.getClient();

		String calledUrl = url;
		StLog.log("HTTPPoster | posting!");
		StLog.log(TAG, "HTTPPoster URL: "+calledUrl);

		// For example, -1 and 30000 both become 45000, while 60000 stays 60000.
		int timeoutTmp = timeout;

		// the socket timeout is at least 45 seconds
		if (timeout < 45000)
			timeoutTmp = 45000;

		http.getParams().setIntParameter("http.socket.timeout", timeoutTmp); // setting socket timeout
		http.getParams().setIntParameter("http.connection.timeout", 5000); // setting connection timeout

		http.getParams().setParameter(HttpProtocolParams.HTTP_CONTENT_CHARSET, HTTP.UTF_8);
		http.getParams().setParameter("http.protocol.content-type", "application/x-www-form-urlencoded");

		HttpPost httpPost = new HttpPost(calledUrl);

		// Add parameters
		if (postParameters != null && !postParameters.isEmpty()) {
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair> (postParameters.size());
			Iterator<String> it = postParameters.keySet().iterator();
			while (it.hasNext()) {
				String k = it.next();
				String v = postParameters.get(k);
				nameValuePair.add(new BasicNameValuePair(k, v));
			}
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8));
		}

		// setHeaders replaces any headers already on the request with the given array; with null
		// or an empty array none are added.
		if ((headerBasicCollection != null) && (headerBasicCollection.length > 0)) {
			httpPost.setHeaders(headerBasicCollection);
		}

		return http.execute(httpPost);
	}


	public static HttpResponse doGet(String url) throws IOException
	{
		DefaultHttpClient http = SslAllCertClient.getClient();

		String calledUrl = url;
		StLog.log("HTTPPoster | getting!");
		StLog.log(TAG, "HTTPPoster URL: "+calledUrl);

		http.getParams().setIntParameter("http.connection.timeout", 5000); // setting connection timeout
		http.getParams().setIntParameter("http.socket.timeout", 45000);

		http.getParams().setParameter(HttpProtocolParams.HTTP_CONTENT_CHARSET, HTTP.UTF_8);
		http.getParams().setParameter("http.protocol.content-type", "application/x-www-form-urlencoded");

		HttpGet httpGet = new HttpGet(calledUrl);

		// The user-agent value is the package name and the app version joined by a slash, both
		// read from Ton.stWl().
		BasicHeader[] headers = new BasicHeader[] {new BasicHeader("HTTP_USER_AGENT",
														  Ton.stWl().getPackageName() + "/" +
														  Ton.stWl().getAppVersionName())};

		httpGet.setHeaders(headers);

		// The response body is not consumed here; the caller must read or close it.
		return http.execute(httpGet);
	}
}
