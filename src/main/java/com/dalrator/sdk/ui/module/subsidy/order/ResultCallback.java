package com.dalrator.sdk.ui.module.subsidy.order;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.broker.request.OrderStatusRequest;
import com.dalrator.sdk.engine.model.ApiResponse;

import org.apache.http.client.methods.HttpPost;

/**
 * Loads the current user's orders ("tasks" on AppConfig.apiUrl; the request's isDriver flag tells
 * the server whose orders they are). The body is a JSON object whose values are orders.
 */
public class ResultCallback extends AsyncTask<String, Integer, ApiResponse> {
	Context context;
	Listener listener;

	public ResultCallback(Context context) {
		this.context = context;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	protected ApiResponse doInBackground(String... params) {
		HttpPost post = new HttpPost(AppConfig.apiUrl);
		new OrderStatusRequest(null, "tasks", null).decorate(post, null);
		return AppEngine.execute(post, context);
	}

	@Override
	protected void onPostExecute(ApiResponse response) {
		if (listener == null) {
			return;
		}
		if (response != null && response.getCode() == 0) {
			listener.onResult(response.getBody());
		} else {
			listener.onError();
		}
	}

	public interface Listener {
		void onResult(String data);

		void onError();
	}
}
