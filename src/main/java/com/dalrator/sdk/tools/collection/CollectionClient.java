/*
 * Sends collection records to the server and fetches them back. Each call builds an HttpPost to a
 * URL from AppConfig, lets CollectionRequest fill it (the collection string on submit, null on
 * fetch), and runs it in a CollectionTask with the session option on. The task's LoadCallback is a
 * forwarder that hands the body or error message to the caller's CollectionCallback unchanged.
 */
package com.dalrator.sdk.tools.collection;

import android.content.Context;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.broker.request.CollectionRequest;
import com.dalrator.sdk.tools.Logger;

import org.apache.http.client.methods.HttpPost;

public class CollectionClient {
	private Context context;

	public CollectionClient(Context context) {
		this.context = context;
	}

	public void submitCollection(String collection, String uid,
			final CollectionCallback callback) {
		String apiUrl = AppConfig.collectionSubmitUrl;
		Logger.log("Req_Collection", apiUrl);
		HttpPost request = new HttpPost(apiUrl);
		CollectionRequest requestHelper = new CollectionRequest(collection);
		requestHelper.decorate(request, null);
		CollectionTask task = new CollectionTask(this.context, request);
		// the server knows whose records these are by the session, as for fetchCollections
		task.setRequestOption(true);
		task.setCallback(new SubmitResultForwarder(this, callback));
		// Runs with no parameters, because CollectionTask.request ignores them and sends the
		// request prepared above.
		task.execute(new String[0]);
	}

	/**
	 * Unlike submit, this uses the context passed in.
	 */
	public void fetchCollections(Context context,
			final CollectionCallback callback) {
		String apiUrl = AppConfig.collectionFetchUrl;
		HttpPost request = new HttpPost(apiUrl);
		CollectionRequest requestHelper = new CollectionRequest(null);
		requestHelper.decorate(request, null);
		CollectionTask task = new CollectionTask(context, request);
		task.setRequestOption(true);
		task.setCallback(new FetchResultForwarder(this, callback));
		task.execute(new String[0]);
	}

	/**
	 * Results reach this through the forwarders, and a null callback drops them.
	 */
	public static abstract interface CollectionCallback {
		public abstract void onSuccess(String body);

		public abstract void onFailure(String message);
	}
}
