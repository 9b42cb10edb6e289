/*
 * Runs one API request off the UI thread through Android's AsyncTask and hands the resulting
 * PapJson to a callback. doInBackground takes the first ApiAsyncTaskParams and calls
 * ApiHlp.callApi, and onPostExecute passes the result to the callback stored in those params.
 */
package com.valnomex.datainterface.api;

import android.os.AsyncTask;

import com.valnomex.datainterface.api.json.PapJson;

public class ApiAsyncTask extends AsyncTask<ApiAsyncTaskParams, Void, PapJson> {

	public interface ApiPostExecutionInterface {

		public void onPostExecute(PapJson json);
	}

	private ApiAsyncTaskParams asyncTaskParams;

	@Override
	protected PapJson doInBackground(ApiAsyncTaskParams... params) {
		// Only the first params object is used, and it is kept so that onPostExecute can reach its
		// callback.
		asyncTaskParams = params[0];

		PapJson json;
		// When parameters are null, the overload without a timeout is chosen, so the stored
		// timeout is passed on only when parameters exist.
		if(asyncTaskParams.getApiParams() != null)
			json = ApiHlp.callApi(asyncTaskParams.getApiCallTimeout(), asyncTaskParams.getApiMode(), asyncTaskParams.getApiCall(), asyncTaskParams.getTokUid(), asyncTaskParams.getApiParams());
		else
			json = ApiHlp.callApi(asyncTaskParams.getApiMode(), asyncTaskParams.getApiCall(), asyncTaskParams.getTokUid());

		return json;
	}

	@Override
	protected void onPostExecute(PapJson json) {
		asyncTaskParams.getPostExecInterface().onPostExecute(json);
	}
}
