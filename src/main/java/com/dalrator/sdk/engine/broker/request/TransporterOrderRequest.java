/*
 * Posts an order assignment with order number, user id and transporter id. It adds the session id
 * and app secret, both read when decorate runs, and then the common headers.
 */
package com.dalrator.sdk.engine.broker.request;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.session.SessionManager;

public class TransporterOrderRequest extends BaseRequest {
    String orderNumber;
    String transporterId;
    String userId;

    public TransporterOrderRequest(String orderNumber, String userId, String transporterId) {
        this.orderNumber = orderNumber;
        this.userId = userId;
        this.transporterId = transporterId;
    }

    @Override
    public void decorate(HttpPost method, Long tempId) {
        JSONObject json = new JSONObject();
        try {
            // The session id and app key reflect shared state when the request is sent, not when
            // it is built.
            json.put("ssid", SessionManager.sessionId);
            json.put("orderNumber", this.orderNumber);
            json.put("userId", this.userId);
            json.put("transporterId", this.transporterId);
            json.put("appkey", AppConfig2.appSecret);
            String postJson = json.toString();
            // The body is set before super.decorate runs, and if building it fails, the headers
            // are still added.
            method.setEntity(new StringEntity(postJson, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.decorate(method, tempId);
    }
}
