/*
 * Runs a merchant search POST against the search URL and passes the body to an optional
 * ContentLoadCallback. The category field chooses both the request form and the callback. With no
 * category, the request carries pageIndex and keyword, and success goes to onSuccess. Otherwise it
 * carries category, keyword and page 1, and success goes to onCategorySuccess. Any non-zero code
 * goes to onFailure.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.broker.request.MerchantsSearchRequest;
import com.dalrator.sdk.engine.model.ApiResponse;

import org.apache.http.client.methods.HttpPost;

public class ContentLoadTask extends HttpTask {
	String keyword;
	/**
	 * Starts at 0 and is read only by the no-category request.
	 */
	int pageIndex;
	ContentLoadCallback listener;
	String category;
	MerchantsSearchRequest broker;

	public ContentLoadTask(Context context, String key, String category) {
		super(context);
		this.keyword = key;
		this.category = category;
	}

	public void setListener(ContentLoadCallback listener) {
		this.listener = listener;
	}

	@Override
	protected ApiResponse request(String... params) {
		HttpPost httpPost = new HttpPost(AppConfig.SEARCH_URL);
		if (category == null)
			broker = new MerchantsSearchRequest(pageIndex, keyword);
		else
			broker = new MerchantsSearchRequest(category, keyword, 1);

		broker.decorate(httpPost, null);
		ApiResponse result = AppEngine.execute(httpPost, context);
		return result;
	}

	@Override
	protected void handleResponse(ApiResponse result) {
		super.handleResponse(result);
		if (result.getCode() == 0) {
			if (listener != null) {

				String ret = result.getBody();
				if (category == null)
					listener.onSuccess(ret);
				else
					listener.onCategorySuccess(ret);
			}
		} else {
			if (listener != null)
				listener.onFailure();
		}
	}

	public interface ContentLoadCallback {
		void onFailure();

		void onSuccess(String result);

		void onCategorySuccess(String result);
	}

}
