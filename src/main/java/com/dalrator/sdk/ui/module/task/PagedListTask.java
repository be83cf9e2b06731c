/*
 * Requests one page of a list by encoding page, listType and parentId into the query string of a
 * POST to AppConfig.LIST_URL, decorated by a BaseRequest. Response handling is inherited from
 * HttpTask.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.broker.request.BaseRequest;
import com.dalrator.sdk.engine.model.ApiResponse;

import org.apache.http.client.methods.HttpPost;

public class PagedListTask extends HttpTask {
	int pageSize = 1;
	int page;
	int parentId;
	int listType;

	public PagedListTask(Context ctx, int page, int parentId, int listType) {
		super(ctx);
		this.page = page;
		this.parentId = parentId;
		this.listType = listType;
	}

	@Override
	protected ApiResponse request(String... params) {
		HttpPost httpPost = new HttpPost(buildUrl());
		BaseRequest pageRequest = new BaseRequest();
		pageRequest.decorate(httpPost, null);
		ApiResponse result = AppEngine.execute(httpPost, context);
		return result;
	}

	private String buildUrl() {
		// Example: page 2, listType 1 and parentId 5 give LIST_URL?page=2&type=1&pid=5. The values
		// are fixed at construction.
		return AppConfig.LIST_URL + "?page=" + page + "&type=" + listType
				+ "&pid=" + parentId;
	}

}
