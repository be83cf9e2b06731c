/*
 * Posts a change to an order's status. The isDriver flag is worked out once, in the constructor,
 * from the app variant, and the common headers are added afterwards. orderNumber and status are
 * optional, while operation and isDriver are put without a null check.
 */
package com.dalrator.sdk.engine.broker.request;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.ui.module.audit.model.OrderUtils;

public class OrderStatusRequest extends BaseRequest {
    /**
     * This stays null when neither driver variant applies, and the isDriver key is then missing
     * from the body.
     */
    String isDriver;
    String operation;
    String orderNumber;
    String status;

    public OrderStatusRequest(String orderNumber, String operation, String status) {
        this.orderNumber = orderNumber;
        this.operation = operation;
        this.status = status;
        // The driver flag comes either from the app key or from the current user's role.
        if (AppVariant.isKeyedDriverApp()) {
            // In the keyed variant, a match with this one app key means not a driver, and any
            // other key means driver.
            if (AppConfig2.appSecret.equals("YOUR_APP_KEY")) {
                this.isDriver = "no";
            } else {
                this.isDriver = "yes";
            }
        } else if (AppVariant.isRoleBasedDriverApp()) {
            // The role is checked when the request is built, so a later role change does not
            // affect this request.
            if (OrderUtils.isDriver()) {
                this.isDriver = "yes";
            } else {
                this.isDriver = "no";
            }
        }
    }

    @Override
    public void decorate(HttpPost method, Long tempId) {
        JSONObject logObject = new JSONObject();
        try {
            if (this.orderNumber != null) {
                logObject.put("orderNumber", this.orderNumber);
            }
            logObject.put("operation", this.operation);
            if (this.status != null) {
                logObject.put("status", this.status);
            }
            logObject.put("isDriver", this.isDriver);
            method.setEntity(new StringEntity(logObject.toString(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.decorate(method, tempId);
    }
}
