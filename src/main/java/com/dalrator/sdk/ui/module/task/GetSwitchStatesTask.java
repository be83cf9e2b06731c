/*
 * Fetches switch states and stores them locally. doInBackground posts a PassthroughRequest to the
 * switch-states URL with AppConfig2.appSecret appended as a path segment. onPostExecute logs the
 * body and code, then passes the body to LocalDataHelper.saveSwitchStates only when the code is 0.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.broker.request.PassthroughRequest;
import com.dalrator.sdk.engine.model.ApiResponse;
import com.dalrator.sdk.tools.Logger;

import org.apache.http.client.methods.HttpPost;

public class GetSwitchStatesTask extends AsyncTask<String, Integer, ApiResponse> {
    String baseUrl;
    Context context;

    @Override
    protected ApiResponse doInBackground(String... params) {
        return fetchStates(params);
    }

    @Override
    protected void onPostExecute(ApiResponse result) {
        handleStates(result);
    }

    public GetSwitchStatesTask(Context context) {
        this.context = context;
        baseUrl = AppConfig.SWITCH_STATES_URL;
    }

    protected ApiResponse fetchStates(String... params) {
        // appSecret is read here, when the worker runs, not in the constructor, so a key replaced
        // by RegisterTask in between is the one used. Example: base URL U and secret K give U/K.
        HttpPost httpPost = new HttpPost(baseUrl + "/" + AppConfig2.appSecret);
        PassthroughRequest separatePageRequest = new PassthroughRequest();
        separatePageRequest.decorate(httpPost, null);
        ApiResponse result = AppEngine.execute(httpPost, context);
        return result;
    }

    protected void handleStates(ApiResponse result) {
        super.onPostExecute(result);
        Logger.log("GetSwitchStatesTask", "result -- >" + result.getBody() + "  result code --> " + result.getCode());
        // On a non-zero code nothing is saved, so the previously stored states remain.
        if (result.getCode() == 0) {
            LocalDataHelper.saveSwitchStates(context, result.getBody());
        }
    }

}
