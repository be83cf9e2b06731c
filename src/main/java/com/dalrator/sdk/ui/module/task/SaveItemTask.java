/*
 * Fetches an item's data from the sync endpoint, stores it locally and then asks a listener to
 * refresh. request builds a BrokerItem for the item and category and posts it as a SyncRequest to
 * AppConfig.syncUrl. handleResponse runs on the UI thread through onPostExecute. It saves the body
 * under an ActionEvent built from the item and parent ids, passing the key along, and then calls
 * refreshListener.onRefresh.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.broker.items.BrokerItem;
import com.dalrator.sdk.engine.broker.request.SyncRequest;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.engine.model.ApiResponse;
import com.dalrator.sdk.ui.stage.listener.RefreshListener;

import org.apache.http.client.methods.HttpPost;

public class SaveItemTask extends AsyncTask {

	private String key;
	private Long itemId;
	private Long categoryId;
	private Long parentId;
	Context context;
	private String extra;
	RefreshListener refreshListener;
	private ActionEvent cacheEntry;

	@Override
	protected java.lang.Object doInBackground(java.lang.Object... params) {
		// execute must be given a String[], because the params array is cast to String[] here.
		return request((String[]) params);
	}

	@Override
	protected void onPostExecute(java.lang.Object result) {
		handleResponse((ApiResponse) result);
	}

	public SaveItemTask(String key, Long cateId,
			RefreshListener refreshListener, Context context, Long itemId,
			Long parentId, String extra) {
		this.key = key;
		this.categoryId = cateId;
		this.context = context;
		this.itemId = itemId;
		this.extra = extra;
		this.refreshListener = refreshListener;
		this.parentId = parentId;
	}

	protected ApiResponse request(String... params) {
		String url = AppConfig.syncUrl;
		HttpPost post = new HttpPost(url);
		BrokerItem item = new BrokerItem();
		item.includeExtra = false;
		// Mode 0 and changedDate "0" are fixed here, and unlike ItemSyncTask nothing depends on
		// locally cached children.
		item.mode = 0;
		item.removeDuplicate = false;
		item.changedDate = ("0");
		item.itemId = (itemId + "");
		item.categoryId = (categoryId);
		item.pageIndex = (1);
		item.offset = "0";
		SyncRequest request = new SyncRequest(item);
		request.decorate(post, itemId);
		return AppEngine.execute(post, context);

	}

	protected void handleResponse(ApiResponse response) {
		super.onPostExecute(response);
		// saveItems gets the body together with this task's key, where ItemSyncTask passes null
		// for the key.
		String result = response.getBody();
		cacheEntry = new ActionEvent(itemId, parentId);
		AppEngine.saveItems(cacheEntry,
				result, key,false);
		// refreshListener must be non-null; it is called after saveItems so the listener sees the
		// stored data.
		refreshListener.onRefresh();
	}
}
