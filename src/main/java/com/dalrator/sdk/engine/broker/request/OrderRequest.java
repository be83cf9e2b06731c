/*
 * Posts a prebuilt order string as the UTF-8 body without changing it, logs it, and then adds the
 * common headers.
 */
package com.dalrator.sdk.engine.broker.request;

import com.dalrator.sdk.tools.Logger;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class OrderRequest extends BaseRequest {
    String order;

    public OrderRequest(String order) {
        this.order = order;
    }

    @Override
    public void decorate(HttpPost method, Long tempId) {
        try {
            Logger.log("order", "order-->" + this.order);
            // If StringEntity rejects a null order, the exception is printed and the request is
            // sent with headers and no body.
            method.setEntity(new StringEntity(this.order, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.decorate(method, tempId);
    }
}
