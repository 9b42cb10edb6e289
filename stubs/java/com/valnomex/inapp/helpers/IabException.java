/*
 * Stand-in for the Google Play in-app billing helper's IabException, for running and testing the
 * app here; not the real library. Carries the failed IabResult.
 */
package com.valnomex.inapp.helpers;

public class IabException extends Exception {
	private final IabResult mResult;

	public IabException(int response, String message) {
		super(message);
		mResult = new IabResult(response, message);
	}

	public IabResult getResult() {
		return mResult;
	}
}
