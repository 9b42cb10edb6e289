/*
 * Downloads a response body over HTTP GET or form POST and writes it to a file through
 * SdStorageScramble, retrying up to three times. getFScloudFront and getFSadvStream turn a
 * response into a FailSafeInputStream only when the status is 200 and a numeric Content-Length is
 * present. Otherwise they close the body and return null. cacheFScloudFront and saveFSadvanced
 * loop over those getters and retry on a null stream or a failed save. cacheFSadvanced maps a
 * cache path to a hashed file name before calling saveFSadvanced.
 */
package com.valnomex.datainterface.api.http;

import com.valnomex.datainterface.api.PapTokenUid;
import com.valnomex.datainterface.sdcard.FailSafeInputStream;
import com.valnomex.datainterface.sdcard.FileCache;
import com.valnomex.datainterface.sdcard.SdStorageScramble;
import com.valnomex.wl.global.StLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.message.BasicHeader;

public class FailSafeHttp {

	private static final String TAG = "FailSafeHttp";

	/**
	 * Builds the headers for the advanced POST. With a token holder it sends the uid, the token
	 * and the device header; with null it sends only the device header.
	 */
	public static BasicHeader[] getHeaderArray(PapTokenUid papTokenUid)
	{
		if (papTokenUid != null) {
			return new BasicHeader[]{new BasicHeader("X_VALNOMEX_UID", papTokenUid.getUid()),
					                 new BasicHeader("X_VALNOMEX_TOKEN", papTokenUid.getToken()),
					                 new BasicHeader("X_VALNOMEX_DEVICE", "2")};
		}
		else {
			return new BasicHeader[] {new BasicHeader("X_VALNOMEX_DEVICE", "2")};
		}
	}

	public static FailSafeInputStream getFScloudFront(String url) throws IOException
	{
		HttpResponse response = HTTPPoster.doGet(url);
		HttpEntity entity = response.getEntity();
		Header[] headers = response.getHeaders("Content-Length");
		// -1 marks a missing or unparseable Content-Length, for example a value of abc, and makes
		// the method return null below. A length of 0 is still accepted.
		int length = -1;
		if ((headers != null) && (headers.length > 0)) {
			try {
				length = Integer.parseInt(headers[0].getValue());
			} catch(NumberFormatException e1) {
				length = -1;
			}
		}
		InputStream is = entity.getContent();

		// The length is handed to FailSafeInputStream with the stream, so a response without
		// Content-Length is refused even with status 200.
		if ((is != null) && (length >= 0) && (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)) {
			return new FailSafeInputStream(is, length);
		}

		// Closes the unread body of a refused response before returning null.
		if (is != null)
			is.close();
		return null;
	}

	/**
	 * don't forget to change also another static method - saveFSadvanced
	 */
	public static FailSafeInputStream getFSadvStream(String url, HashMap postParameters, BasicHeader[] headers) throws IOException
	{
		// A timeout of -1 is raised to the 45-second minimum inside doAdvPost.
		HttpResponse response = HTTPPoster.doAdvPost(-1, url, postParameters, headers);
		HttpEntity entity = response.getEntity();

		Header[] contentLengthHeaders = response.getHeaders("Content-Length");
		int length = -1;
		if ((contentLengthHeaders != null) && (contentLengthHeaders.length > 0)) {
			try {
				length = Integer.parseInt(contentLengthHeaders[0].getValue());
			} catch(NumberFormatException e) {
				length = -1;
			}
		}

		InputStream is = entity.getContent();

		if ((is != null) && (length >= 0) && (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)) {
			return new FailSafeInputStream(is, length);
		}

		if (is != null)
			is.close();
		return null;
	}

	public static boolean cacheFSadvanced(String path, String url, PapTokenUid papTokenUid, HashMap postParameters)
	{
		return saveFSadvanced(FileCache.getHashedFileName(path), url, papTokenUid, postParameters);
	}

	public static boolean cacheFScloudFront(String path, String url)
	{
		int counter = 0;
		boolean cachedOK = false;
		// Allows up to three attempts. A null stream or a failed save goes to the next attempt
		// through continue, while success or an exception reaches the break.
		while (counter < 3) {
			counter++;
			try {
				FailSafeInputStream failSafeInputStream = FailSafeHttp.getFScloudFront(url);

				if (failSafeInputStream == null) {
					continue;
				}

				if (!SdStorageScramble.saveEncodedFileFromFailSafeIs(
						FileCache.getHashedFileName(path), failSafeInputStream)) {
					continue;
				}

				cachedOK = true;
			} catch (Exception e) {
				StLog.log(TAG, "FailSafeHttp ERROR: "+e.getMessage());
			}
			// an exception ends the retries as well
			break;
		}

		return cachedOK;
	}

	/**
	 * Returns true only when one of the three attempts got a 200 response with a length and saved
	 * it into fileToSave.
	 */
	public static boolean saveFSadvanced(File fileToSave, String url, PapTokenUid papTokenUid, HashMap postParameters)
	{
		int counter = 0;
		boolean sentOK = false;
		BasicHeader[] headers = getHeaderArray(papTokenUid);

		while (counter < 3) {
			counter++;
			try {
				FailSafeInputStream failSafeInputStream = FailSafeHttp.getFSadvStream(url, postParameters, headers);
				if (failSafeInputStream == null) {
					continue;
				}

				if (!SdStorageScramble.saveEncodedFileFromFailSafeIs(fileToSave, failSafeInputStream)) {
					continue;
				}

				sentOK = true;
			} catch (Exception e) {
				StLog.log(TAG, "FailSafeHttp ERROR: "+e.getMessage());
			}
			// an exception ends the retries as well
			break;
		}

		return sentOK;
	}

}
