/*
 * Runs AppEngine.saveItems on a background thread inside a transaction on AppConfig2.database,
 * then notifies the callback on the UI thread. The stored ActionEvent, both strings and the flag
 * are passed to saveItems unchanged. request returns null, so handleResponse ignores its argument
 * and only notifies.
 */
package com.dalrator.sdk.ui.module.task;

import android.os.AsyncTask;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.engine.model.ApiResponse;

public class TransactionTask extends AsyncTask<String, Integer, ApiResponse> {
	String first;
	String second;
	ActionEvent engineRequest;
	boolean flag;
	boolean insertMode;
	/**
	 * Called unconditionally in handleResponse, so it must not be null.
	 */
	TransactionCallback callback;

	@Override
	protected ApiResponse doInBackground(String... params) {
		return request(params);
	}

	@Override
	protected void onPostExecute(ApiResponse result) {
		handleResponse(result);
	}

	public TransactionTask(ActionEvent engineRequest, String first,
			String second, boolean flag, boolean insertMode,
			TransactionCallback callback) {
		this.engineRequest = engineRequest;
		this.first = first;
		this.second = second;
		this.flag = flag;
		this.callback = callback;
		this.insertMode = insertMode;
	}

	protected ApiResponse request(String... params) {
		AppConfig2.database.beginTransaction();
		if (insertMode) {
			AppEngine.saveItems(engineRequest,
					first, second, flag);
		} else {
			AppEngine.saveItems(engineRequest,
					first, second, flag);
		}
		// The transaction is marked successful only after saveItems has returned, and then it is
		// ended.
		AppConfig2.database.setTransactionSuccessful();
		AppConfig2.database.endTransaction();
		return null;
	}

	protected void handleResponse(ApiResponse result) {
		super.onPostExecute(result);
		callback.onTransactionDone();
	}

	public interface TransactionCallback {
		void onTransactionDone();
	}

}
