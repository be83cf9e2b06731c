/*
 * Posts the fixed body {"operation":"myCoupons"} and then adds the common headers. No per-request
 * data is sent.
 */
package com.dalrator.sdk.engine.broker.request;

import com.dalrator.sdk.tools.Logger;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class MyCouponsRequest extends BaseRequest {
    @Override
    public void decorate(HttpPost method, Long tempId) {
        JSONObject json = new JSONObject();
        try {
            json.put("operation", "myCoupons");
            method.setEntity(new StringEntity(json.toString(), "UTF-8"));
            // Uses the same log tag as the coupon collect request.
            Logger.log("Req_Get_youhuiquan", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.decorate(method, tempId);
    }
}
