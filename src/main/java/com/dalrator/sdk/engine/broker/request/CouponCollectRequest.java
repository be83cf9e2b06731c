/*
 * Posts a fixed collectCoupon operation for one coupon id and then adds the common headers.
 */
package com.dalrator.sdk.engine.broker.request;

import com.dalrator.sdk.tools.Logger;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class CouponCollectRequest extends BaseRequest {
    String couponId;
    /**
     * Nothing in this class changes this value, so each request asks for a single coupon.
     */
    int number = 1;

    public CouponCollectRequest(String couponId) {
        this.couponId = couponId;
    }

    @Override
    public void decorate(HttpPost method, Long tempId) {
        JSONObject json = new JSONObject();
        try {
            json.put("number", this.number);
            json.put("couponId", this.couponId);
            json.put("operation", "collectCoupon");
            method.setEntity(new StringEntity(json.toString(), "UTF-8"));
            Logger.log("Req_Get_youhuiquan", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.decorate(method, tempId);
    }
}
