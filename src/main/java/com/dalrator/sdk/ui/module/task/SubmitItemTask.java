/*
 * Submits one item sync for itemId. It fills a BrokerItem with fixed values and a random tag,
 * wraps it in a SyncRequest, and posts it to the sync URL. itemId is also passed to decorate.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.broker.items.BrokerItem;
import com.dalrator.sdk.engine.broker.request.SyncRequest;
import com.dalrator.sdk.engine.model.ApiResponse;

import java.util.Random;

import org.apache.http.client.methods.HttpPost;

public class SubmitItemTask extends HttpTask {

	Long itemId;

	public SubmitItemTask(Context context, Long itemId) {
		super(context);
		this.itemId = itemId;
		random = new Random();
	}

	/**
	 * One Random is created per task in the constructor, so each call to request draws a fresh
	 * value.
	 */
	Random random;

	@Override
	protected ApiResponse request(String... params) {
		HttpPost httpPost = new HttpPost(AppConfig.SYNC_URL);

		BrokerItem item = new BrokerItem();

		// nextInt(100) yields 0 to 99, so value is 1 to 100. For example, a draw of 41 sends tag
		// "42".
		int value = random.nextInt(100) + 1;

		item.flag = false;
		item.tag = value + "";
		item.itemId = itemId + "";
		item.extra = null;
		item.type = 1;
		item.marker = "0";
		item.count = 1;

		SyncRequest followRequest = new SyncRequest(item);
		followRequest.decorate(httpPost, itemId);
		ApiResponse result = AppEngine.execute(httpPost, context);
		return result;
	}
}
