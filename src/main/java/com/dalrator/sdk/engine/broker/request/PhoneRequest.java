/*
 * Posts a single phone field as JSON and then adds the common headers.
 */
package com.dalrator.sdk.engine.broker.request;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class PhoneRequest extends BaseRequest {
    String phone;

    public PhoneRequest(String phone) {
        this.phone = phone;
    }

    @Override
    public void decorate(HttpPost method, Long tempId) {
        JSONObject logOrder = new JSONObject();
        try {
            // A null phone makes the body "{}", because org.json drops keys put with null values.
            logOrder.put("phone", this.phone);
            method.setEntity(new StringEntity(logOrder.toString(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.decorate(method, tempId);
    }
}
