/*
 * Posts a transporter order request on a background thread and hands the response body to a
 * RouteCallback on the main thread. doInBackground builds a POST to AppConfig.transporterOrderUrl,
 * has TransporterOrderRequest add the account, password and token, and runs it through AppEngine;
 * onPostExecute passes the result to deliverResult. setCallback must be called before execute,
 * because deliverResult calls the callback with no null check.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.broker.request.TransporterOrderRequest;
import com.dalrator.sdk.engine.LocationService;
import com.dalrator.sdk.engine.model.ApiResponse;
import com.dalrator.sdk.handler.LocationInfo;
import com.dalrator.sdk.tools.Logger;

import org.apache.http.client.methods.HttpPost;

public class RouteRequestTask extends AsyncTask {

    RouteCallback callback;
    Context context;
    String account;
    String password;
    String token;

    @Override
    protected Object doInBackground(Object... args) {
        // The cast needs execute to be given an actual String array, e.g. execute(new String[0]);
        // doRequest ignores its contents.
        return doRequest((String[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((ApiResponse) result);
    }

    public RouteRequestTask(Context context, String account, String password, String token) {
        this.context = context;
        this.account = account;
        this.password = password;
        this.token = token;
    }

    public void setCallback(RouteCallback callback) {
        this.callback = callback;
    }

    protected ApiResponse doRequest(String... params) {
        HttpPost httpPost = new HttpPost(AppConfig.transporterOrderUrl);
        new TransporterOrderRequest(account, password, token).decorate(httpPost, null);
        return AppEngine.execute(httpPost, context);
    }

    protected void deliverResult(ApiResponse response) {
        super.onPostExecute(response);
        // Reads the current location and logs its coordinates before delivering; parseDouble
        // throws if either value is not numeric.
        LocationInfo locationInfo = LocationService.getCurrentLocation();
        double lon = Double.parseDouble(locationInfo.getLongitude());
        double lat = Double.parseDouble(locationInfo.getLatitude());
        Logger.log("SuyunMap", "lon => " + lon);
        Logger.log("SuyunMap", "lat => " + lat);
        callback.onSuccess(response.getBody());
    }

    public interface RouteCallback {

        void onSuccess(String result);

    }

}
