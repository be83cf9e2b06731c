/*
 * Posts a latitude and longitude to the configured location URL on a background thread. The
 * coordinates are given at construction, turned into strings and written into the request by
 * LocationPostRequest. AppEngine.execute sends the request with the task's context, and the
 * ApiResponse becomes the task's result.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.model.ApiResponse;
import com.dalrator.sdk.engine.broker.request.LocationPostRequest;

import org.apache.http.client.methods.HttpPost;

public class RouteRequestTask2 extends AsyncTask {
    Context context;
    double latitude;
    double longitude;

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast needs the task to be executed with a String array. For example, execute(new
        // String[0]) works, while an Object array throws ClassCastException on the background
        // thread.
        return requestRoute((String[]) params);
    }

    public RouteRequestTask2(Context context, double latitude, double longitude) {
        this.context = context;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    protected ApiResponse requestRoute(String... params) {
        HttpPost request = new HttpPost(AppConfig.locationUrl);
        // Concatenation gives the default double text, so 31.2 becomes "31.2".
        LocationPostRequest requestFactory = new LocationPostRequest(latitude
                + "", longitude + "");
        requestFactory.decorate(request, null);
        return AppEngine.execute(request, context);
    }

}
