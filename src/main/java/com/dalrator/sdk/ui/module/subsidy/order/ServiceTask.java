package com.dalrator.sdk.ui.module.subsidy.order;

import android.content.Context;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.broker.request.JsonBodyRequest;
import com.dalrator.sdk.engine.model.ApiResponse;
import com.dalrator.sdk.ui.module.task.HttpTask;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One order action on AppConfig.apiUrl: "discard" cancels the order, "service" confirms it is
 * done, "shipmentStep" reports a shipment status for one path step. A status below 0 and null
 * path step or extra are left out of the body.
 */
public class ServiceTask extends HttpTask {
	String operation;
	String orderNumber;
	int status;
	String pathStep;
	String extra;

	public ServiceTask(Context context, String operation, String orderNumber, int status, String pathStep, String extra) {
		super(context);
		this.operation = operation;
		this.orderNumber = orderNumber;
		this.status = status;
		this.pathStep = pathStep;
		this.extra = extra;
	}

	@Override
	protected ApiResponse request(String... params) {
		JSONObject body = new JSONObject();
		try {
			body.put("operation", operation);
			body.put("orderNumber", orderNumber);
			if (status >= 0) {
				body.put("status", status);
			}
			if (pathStep != null) {
				body.put("pathStep", pathStep);
			}
			if (extra != null) {
				body.put("extra", extra);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpPost post = new HttpPost(AppConfig.apiUrl);
		new JsonBodyRequest(body).decorate(post, null);
		return AppEngine.execute(post, context);
	}
}
