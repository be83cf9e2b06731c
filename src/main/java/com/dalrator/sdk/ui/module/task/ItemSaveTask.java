/*
 * Posts an item sync request, then writes the result locally and refreshes the UI stage.
 * doInBackground sends a SyncRequest built from categoryId, extra and itemId to the sync URL, and
 * categoryId is also passed to decorate. onPostExecute builds an ActionEvent from categoryId and
 * ownerId, passes it with the response body and sourceId to AppEngine.saveItems, and then calls
 * stage.refresh().
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.broker.request.SyncRequest;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.engine.model.ApiResponse;
import com.dalrator.sdk.ui.stage.item.ItemStage;

import org.apache.http.client.methods.HttpPost;

public class ItemSaveTask extends AsyncTask<String, Integer, ApiResponse> {

	private String sourceId;

	private Long itemId;
	private Long categoryId ;
	Context context;
	private Long ownerId;

	private String extra;
	ItemStage stage;
	ActionEvent itemAction;

	@Override
	protected ApiResponse doInBackground(String... params) {
		return request(params);
	}

	@Override
	protected void onPostExecute(ApiResponse result) {
		handleResponse(result);
	}

	public ItemSaveTask(String sourceId, Long itemId,
			ItemStage stage, Context context,
			Long categoryId, Long ownerId, String extra) {
		this.sourceId = sourceId;
		this.itemId = itemId;
		this.context = context;
		this.categoryId = categoryId;
		this.extra = extra;
		this.stage = stage;
		this.ownerId = ownerId;
	}

	protected ApiResponse request(String... params) {
		HttpPost httpPost = new HttpPost(AppConfig.SYNC_URL);
		// categoryId + "" turns a null Long into the text null instead of throwing.
		SyncRequest followRequest = new SyncRequest("0", categoryId + "",
				extra, itemId, 3, false, "0");
		followRequest.decorate(httpPost, categoryId);
		ApiResponse result = AppEngine.execute(httpPost, context);
		return result;
	}

	protected void handleResponse(ApiResponse result) {
		super.onPostExecute(result);
		
		String url = result.getBody();

		itemAction = new ActionEvent(
				categoryId, ownerId);
		AppEngine.saveItems(itemAction,
				url, sourceId, true);
		
		// refresh runs only after saveItems returns. A null stage given to the constructor would
		// throw here.
		stage.refresh();
		
	}

}
