/*
 * Posts to AppConfig.PAGE_URL with a BaseRequest decoration and returns the ApiResponse.
 * handleResponse is not overridden, so all result handling comes from HttpTask.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.broker.request.BaseRequest;
import com.dalrator.sdk.engine.model.ApiResponse;

import org.apache.http.client.methods.HttpPost;

public class FetchPageTask extends HttpTask {

    public FetchPageTask(Context context) {
        super(context);
    }

    @Override
    protected ApiResponse request(String... params) {
        HttpPost httpPost = new HttpPost(AppConfig.PAGE_URL);
        BaseRequest pageRequest = new BaseRequest();
        pageRequest.decorate(httpPost, null);
        ApiResponse result = AppEngine.execute(httpPost, context);
        return result;
    }

}
