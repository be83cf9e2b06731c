/*
 * HttpTask calls request, which builds a POST from the fields set earlier, writes the body with
 * JsonBodyRequest and runs it through AppEngine.execute. setRequest must come before the task
 * runs, because request reads url and body only then.
 */
package com.dalrator.sdk.ui.module.audit.task;

import android.content.Context;

import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.broker.request.JsonBodyRequest;
import com.dalrator.sdk.engine.model.ApiResponse;
import com.dalrator.sdk.ui.module.task.HttpTask;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

/**
 * Posts a JSON body (or none) to the given address, with the session cookie unless the task is
 * anonymous.
 */
public class ApiRequestTask extends HttpTask {
    String url;
    JSONObject body;
    /**
     * False by default, so requests go with the session until setAnonymous(true) is called.
     */
    boolean anonymous;

    public ApiRequestTask(Context context) {
        super(context);
    }

    public void setRequest(String url, JSONObject body) {
        this.url = url;
        this.body = body;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    @Override
    protected ApiResponse request(String... params) {
        HttpPost post = new HttpPost(url);
        new JsonBodyRequest(body).decorate(post, null);
        // The second argument is the negation of anonymous.
        return AppEngine.execute(post, !anonymous);
    }
}
