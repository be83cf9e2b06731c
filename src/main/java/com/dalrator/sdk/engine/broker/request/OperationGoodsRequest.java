/*
 * Posts an operation name and an order key as a two-field JSON body, logs it, and then adds the
 * common headers.
 */
package com.dalrator.sdk.engine.broker.request;

import com.dalrator.sdk.tools.Logger;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class OperationGoodsRequest extends BaseRequest {
    String operation;
    String orderKey;

    public OperationGoodsRequest(String orderKey, String operation) {
        this.orderKey = orderKey;
        this.operation = operation;
    }

    @Override
    public void decorate(HttpPost method, Long tempId) {
        JSONObject logObject = new JSONObject();
        try {
            // Both keys are put without a null check. With org.json, a null value leaves that key
            // out of the body.
            logObject.put("operation", this.operation);
            logObject.put("orderKey", this.orderKey);
            Logger.log("Req_Operation_Goods", logObject.toString());
            method.setEntity(new StringEntity(logObject.toString(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.decorate(method, tempId);
    }
}
