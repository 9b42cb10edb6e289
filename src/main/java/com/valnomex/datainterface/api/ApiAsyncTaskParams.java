/*
 * Holds, without change after construction, everything one ApiAsyncTask run needs: the callback,
 * the token, a timeout, the mode and call path values, and flat key/value parameters.
 */
package com.valnomex.datainterface.api;

import com.valnomex.datainterface.api.ApiAsyncTask.ApiPostExecutionInterface;

public class ApiAsyncTaskParams {

	private final ApiPostExecutionInterface postExecInterface;
	private final PapTokenUid tokUid;

	/**
	 * The first two constructors set -1, which ApiHlp's parameterless overloads also use; the
	 * third constructor stores the caller's value unchanged.
	 */
	private final int apiCallTimeout;

	private final String apiMode;
	private final String apiCall;
	/**
	 * Alternating keys and values, e.g. {"page", "2"}. It is null only from the first constructor,
	 * and null makes ApiAsyncTask pick the call without parameters.
	 */
	private final String[] apiParams;

	public ApiAsyncTaskParams(ApiPostExecutionInterface postExecInterface,
			String apiMode, String apiCall, PapTokenUid tokUid) {

		this.apiCallTimeout = -1;
		this.postExecInterface = postExecInterface;
		this.tokUid = tokUid;

		this.apiMode = apiMode;
		this.apiCall = apiCall;
		this.apiParams = null;
	}

	/**
	 * A call with no extra arguments resolves to the four-argument constructor above. So apiParams
	 * here is empty only when an empty array is passed explicitly, and then ApiHlp builds a null
	 * map from it.
	 */
	public ApiAsyncTaskParams(ApiPostExecutionInterface postExecInterface,
			String apiMode, String apiCall, PapTokenUid tokUid, String... apiParams) {

		this.apiCallTimeout = -1;
		this.postExecInterface = postExecInterface;
		this.tokUid = tokUid;

		this.apiMode = apiMode;
		this.apiCall = apiCall;
		this.apiParams = apiParams;
	}

	public ApiAsyncTaskParams(int apiCallTimeout, ApiPostExecutionInterface postExecInterface,
			String apiMode, String apiCall, PapTokenUid tokUid, String... apiParams) {

		this.apiCallTimeout = apiCallTimeout;
		this.postExecInterface = postExecInterface;
		this.tokUid = tokUid;

		this.apiMode = apiMode;
		this.apiCall = apiCall;
		this.apiParams = apiParams;
	}

	public String getApiCall() {
		return apiCall;
	}

	public int getApiCallTimeout() {
		return apiCallTimeout;
	}

	public String getApiMode() {
		return apiMode;
	}

	public String[] getApiParams() {
		return apiParams;
	}

	public ApiPostExecutionInterface getPostExecInterface() {
		return postExecInterface;
	}

	public PapTokenUid getTokUid() {
		return tokUid;
	}
}
