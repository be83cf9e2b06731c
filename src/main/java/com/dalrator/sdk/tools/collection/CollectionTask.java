package com.dalrator.sdk.tools.collection;

import android.content.Context;

import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.model.ApiResponse;
import com.dalrator.sdk.ui.module.task.HttpTask;

import org.apache.http.client.methods.HttpPost;

/**
 * Runs one prepared POST. The execute arguments are ignored.
 */
public class CollectionTask extends HttpTask {
	HttpPost request;

	public CollectionTask(Context context, HttpPost request) {
		super(context);
		this.request = request;
	}

	@Override
	protected ApiResponse request(String... params) {
		// requestOption (send the session cookie) is the value set through setRequestOption, or the
		// HttpTask default, false.
		return AppEngine.execute(this.request, requestOption);
	}
}
