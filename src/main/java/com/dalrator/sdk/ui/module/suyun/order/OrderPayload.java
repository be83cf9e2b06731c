/*
 * Builds the JSON body of an order from its coupons, currency, amounts and line items, delegating
 * items to OrderItem2.toJsonArray.
 */
package com.dalrator.sdk.ui.module.suyun.order;

import com.dalrator.sdk.ui.module.coupon.CouponItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayload {

    public List coupons;

    public String currency;
    public Double shippingFee;
    public Double subTotal;
    public Double total;
    public List items;

    public static JSONObject toJson(OrderPayload orderPayload) {
        JSONObject json = new JSONObject();
        try {
            // The coupons key is left out entirely when the list is null or empty.
            if (orderPayload.coupons != null && orderPayload.coupons.size() > 0) {
                json.put("coupons", CouponItem.codesToJson(orderPayload.coupons));
            }
            json.put("currency", orderPayload.currency);
            // A null Double removes the key, so these amounts may be missing from the output.
            json.put("shippingFee", orderPayload.shippingFee);
            json.put("subTotal", orderPayload.subTotal);
            json.put("total", orderPayload.total);
            // items must be non-null, because OrderItem2.toJsonArray calls size on it.
            json.put("items", OrderItem2.toJsonArray(orderPayload.items));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
