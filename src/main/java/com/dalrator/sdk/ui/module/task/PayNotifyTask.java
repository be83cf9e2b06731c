/*
 * Builds the JSON body on the background thread, wraps it with JsonBodyRequest and sends it
 * through AppEngine.execute; the reply gets HttpTask's default handling.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.broker.request.JsonBodyRequest;
import com.dalrator.sdk.engine.model.ApiResponse;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the server that the order was paid ("buyer") or that the payment was received
 * ("assignee"): POSTs {"role", "orderId"} to AppConfig.payNotifyUrl.
 */
public class PayNotifyTask extends HttpTask {
    String role;
    String orderId;

    public PayNotifyTask(Context context, String role, String orderId) {
        super(context);
        this.role = role;
        this.orderId = orderId;
    }

    @Override
    protected ApiResponse request(String... params) {
        JSONObject json = new JSONObject();
        try {
            json.put("role", role);
            json.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpPost post = new HttpPost(AppConfig.payNotifyUrl);
        new JsonBodyRequest(json).decorate(post, null);
        return AppEngine.execute(post, context);
    }
}
