/*
 * Syncs one item's children from the server and stores them locally. The constructor records the
 * item, a sync mode and an ActionEvent keyed by the item's id and parent id. request posts a
 * SyncRequest to AppConfig.syncUrl. handleResponse saves a successful body under that ActionEvent
 * inside one database transaction, then passes the response on to HttpTask.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.broker.items.BrokerItem;
import com.dalrator.sdk.engine.broker.request.SyncRequest;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.engine.model.ApiResponse;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;

import java.util.List;

import org.apache.http.client.methods.HttpPost;

public class ItemSyncTask extends HttpTask {

	ActionEvent entry;
	Item item;

	public ItemSyncTask(Context context, Item item, int mode) {
		super(context);
		this.item = item;
		this.mode = mode;
		this.entry = new ActionEvent(item.getItemId(), item
				.getParentId());
	}

	int mode;

	@Override
	protected ApiResponse request(String... params) {
		String url = AppConfig.syncUrl;
		HttpPost post = new HttpPost(url);
		BrokerItem item0 = new BrokerItem();
		String changedDate = null;
		// The date sent is the item's child changed date, or "1" when there is no item.
		if ( this.item != null ) {
			changedDate = this.item.getChildChangedDate();
		} else {
			changedDate = "1";
		}
		List children = loadChildren(entry);

		// nothing cached yet: request a full sync
		if (children.size() == 0) {
			changedDate = "1";
		}

		// Besides mode and date, the request always asks for page 1 at offset 0 with depth 1 and
		// no category.
		item0.mode = mode;
		item0.removeDuplicate = false;
		item0.changedDate = changedDate;
		item0.itemId = (item.getItemId() + "");
		item0.categoryId = (null);
		item0.pageIndex = (1);
		item0.offset = "0";
		item0.depth = Integer.valueOf(1);
		SyncRequest request = new SyncRequest(item0);
		request.decorate(post, item.getItemId());
		return AppEngine.execute(post, context);

	}

	@Override
	protected void handleResponse(ApiResponse response) {
		if ( response.getCode() == 0) {
			// save to DB;
			String result = response.getBody();
			// setTransactionSuccessful must come before endTransaction for the saveItems writes to
			// be committed; without it, endTransaction rolls them back.
			AppConfig2.database.beginTransaction();
			AppEngine.saveItems(entry,
					result, null,false);
			AppConfig2.database.setTransactionSuccessful();
			AppConfig2.database.endTransaction();
		}
		super.handleResponse(response);
	}

	/**
	 * Reads the children already stored locally for the event's item id.
	 */
	private List loadChildren(ActionEvent entry) {
		long id = entry.getItemId().longValue();
		return AppEngine.getChildItems(id, 0, 1);
	}
}
