/*
 * Adapts HttpTask.LoadCallback for fetchCollections, passing the response body or failure message
 * to the caller's CollectionCallback unchanged.
 */
package com.dalrator.sdk.tools.collection;

import com.dalrator.sdk.ui.module.task.HttpTask;

class FetchResultForwarder implements HttpTask.LoadCallback {
	
	private final CollectionClient.CollectionCallback callback;

	FetchResultForwarder(CollectionClient collectionClient, CollectionClient.CollectionCallback callback) {
	    this.client = collectionClient;
	    this.callback = callback;
    }

	final CollectionClient client;

	@Override
	public void onSuccess(String response) {
		// A null callback makes the fetch fire-and-forget.
		if (callback != null)
			callback.onSuccess(response);
	}

	@Override
	public void onFailure(String msg) {
		if (callback != null)
			callback.onFailure(msg);
	}
	
}
