/*
 * Stand-in for the old Mixpanel Android library's StringUtils, for running and testing the app
 * here; not the real library.
 */
package com.mixpanel.android.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StringUtils {
	/** Reads the stream as UTF-8 to its end, each line ended by "\n", and closes it. */
	public static String inputStreamToString(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		StringBuilder out = new StringBuilder();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				out.append(line).append('\n');
			}
		} finally {
			reader.close();
		}
		return out.toString();
	}
}
