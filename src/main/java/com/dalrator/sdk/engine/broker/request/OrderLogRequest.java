/*
 * Posts an order string built by the caller, unchanged, as the UTF-8 body, and then adds the
 * common headers.
 */
package com.dalrator.sdk.engine.broker.request;

import com.dalrator.sdk.tools.Logger;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class OrderLogRequest extends BaseRequest {
    String order;

    public OrderLogRequest(String order) {
        this.order = order;
    }

    @Override
    public void decorate(HttpPost method, Long tempId) {
        try {
            Logger.log("order", "order-->" + this.order);
            // A null order makes StringEntity throw. The error is printed, and the post still goes
            // out with headers only.
            method.setEntity(new StringEntity(this.order, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.decorate(method, tempId);
    }
}
