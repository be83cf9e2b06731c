/*
 * Parses one order line from a JSON object string into OrderItem fields. The JSON key "pid"
 * becomes productId, and the other keys keep their names.
 */
package com.dalrator.sdk.ui.module.suyun.order;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderItem {
    public double price;
    public String type;
    public int valueSetId;
    public int groupPricingId;
    public int quantity;
    public double subTotal;
    public double shippingFee;
    public int productId;

    public OrderItem() {
    }

    /**
     * Always returns an OrderItem. Malformed input or a value of the wrong type stops parsing at
     * that key, and the remaining fields keep their defaults, such as quantity 0 and type null.
     */
    public static OrderItem parse(String orderJson) {
        OrderItem item = new OrderItem();
        try {
            JSONObject json = new JSONObject(orderJson);
            if (json.has("price")) {
                item.price = json.getDouble("price");
            }
            if (json.has("type")) {
                item.type = json.getString("type");
            }
            if (json.has("valueSetId")) {
                item.valueSetId = json.getInt("valueSetId");
            }

            if (json.has("groupPricingId")) {
                item.groupPricingId = json.getInt("groupPricingId");
            }

            if (json.has("quantity")) {
                item.quantity = json.getInt("quantity");
            }

            if (json.has("shippingFee")) {
                item.shippingFee = json.getDouble("shippingFee");
            }
            if (json.has("subTotal")) {
                item.subTotal = json.getDouble("subTotal");
            }
            if (json.has("pid")) {
                item.productId = json.getInt("pid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }
}
