/*
 * Posts a MerchantsSyncRequest built from pageId, title, type and count to the sync URL. It routes
 * the result to an optional RecordLoadCallback: the body goes to onSuccess when the code is 0,
 * otherwise onFailure is called. The listener is read only when the response arrives.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.broker.request.MerchantsSyncRequest;
import com.dalrator.sdk.engine.model.ApiResponse;

import org.apache.http.client.methods.HttpPost;

public class RecordLoadTask extends HttpTask {
	String title;
	int pageId;
	RecordLoadCallback listener;
	String type;
	int count;

	public RecordLoadTask(Context context, String title, int pageId,
			String type, int count) {
		super(context);
		this.title = title;
		this.pageId = pageId;
		this.type = type;
		this.count = count;
	}

	public void setListener(RecordLoadCallback listener) {
		this.listener = listener;
	}

	@Override
	protected ApiResponse request(String... params) {
		HttpPost httpPost = new HttpPost(AppConfig.SYNC_URL);
		MerchantsSyncRequest followRequest = new MerchantsSyncRequest(pageId,
				title, type, count);
		followRequest.decorate(httpPost, null);
		ApiResponse result = AppEngine.execute(httpPost, context);
		return result;
	}

	@Override
	protected void handleResponse(ApiResponse result) {
		// super runs first, so HttpTask's own handling happens before the callback.
		super.handleResponse(result);
		if (result.getCode() == 0) {
			if (listener != null)
				listener.onSuccess(result.getBody());
		} else {
			if (listener != null)
				listener.onFailure();
		}
	}

	public interface RecordLoadCallback {
		void onFailure();

		void onSuccess(String result);
	}

}
