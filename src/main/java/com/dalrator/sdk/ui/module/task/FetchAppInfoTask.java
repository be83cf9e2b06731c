/*
 * Sends an HTTP POST to AppConfig.APP_INFO_URL, decorated by a BareRequest with no extra argument,
 * and returns the ApiResponse from AppEngine.execute.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.broker.request.BareRequest;
import com.dalrator.sdk.engine.model.ApiResponse;

import org.apache.http.client.methods.HttpPost;

/**
 * Posts to the app info URL with a BareRequest decoration. Handling the result is left
 * entirely to HttpTask.
 */
public class FetchAppInfoTask extends HttpTask {

    public FetchAppInfoTask(Context context) {
        super(context);
    }

    @Override
    protected ApiResponse request(String... params) {
        // The params array is ignored. The context is the one given to the constructor.
        HttpPost httpPost = new HttpPost(AppConfig.APP_INFO_URL);
        BareRequest queueRequest = new BareRequest();
        queueRequest.decorate(httpPost, null);
        ApiResponse result = AppEngine.execute(httpPost, context);
        return result;
    }

    /**
     * This override only calls super, so removing it would not change behaviour.
     */
    @Override
    protected void handleResponse(ApiResponse result) {
        super.handleResponse(result);
    }
}
