/*
 * HTTP task that posts to AppConfig.apiUrl. request builds an OrderStatusRequest from the three
 * constructor strings, lets it decorate the HttpPost, and runs the post through AppEngine.execute
 * with the task's context.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.model.ApiResponse;
import com.dalrator.sdk.engine.broker.request.OrderStatusRequest;
import com.dalrator.sdk.ui.module.task.HttpTask;

import org.apache.http.client.methods.HttpPost;

public class SuyunPostTask extends HttpTask {
	String requestTag;
	String accountName;
	String authToken;

	public SuyunPostTask(Context c, String accountName, String authToken, String requestTag) {
		super(c);
		this.accountName = accountName;
		this.authToken = authToken;
		this.requestTag = requestTag;
	}

	@Override
	protected ApiResponse request(String... params) {
		HttpPost p = new HttpPost(AppConfig.apiUrl);
		OrderStatusRequest req = new OrderStatusRequest(accountName, authToken, requestTag);
		req.decorate(p, null);
		ApiResponse resp = AppEngine.execute(p, this.context);
		return resp;
	}

}
