/*
 * Reports a latitude and longitude pair as a JSON body. The body also carries the current session
 * id and the app secret, both read from shared static state, and the common headers are added
 * afterwards.
 */
package com.dalrator.sdk.engine.broker.request;

import com.dalrator.sdk.tools.Logger;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.session.SessionManager;

public class LocationPostRequest extends BaseRequest {
    String latitude;
    String longitude;

    public LocationPostRequest(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void decorate(HttpPost method, Long tempId) {
        JSONObject observer = new JSONObject();
        try {
            // The session id and app key are read when decorate runs, not when the request is
            // built.
            observer.put("ssid", SessionManager.sessionId);
            observer.put("latitude", this.latitude);
            observer.put("longitude", this.longitude);
            observer.put("appkey", AppConfig2.appSecret);
            String json = observer.toString();
            // Only the coordinates are logged, not the full body.
            Logger.log("Req_Post_Location", "latitude:" + this.latitude + ", longitude:" + this.longitude);
            method.setEntity(new StringEntity(json, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.decorate(method, tempId);
    }
}
