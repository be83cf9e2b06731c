/*
 * Serialises a list of order line items into a JSON array, one object per item, in list order.
 */
package com.dalrator.sdk.ui.module.suyun.order;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderItem2 {

    public int groupPricingId;
    public int pid;
    public String price;
    public int quantity;
    public int relatedBoothId;
    public int relatedCategoryId;
    public double shippingFee;
    public double subTotal;
    public String type;
    public int valueSetId;

    /**
     * items must be non-null, and each element must be an OrderItem2.
     */
    public static JSONArray toJsonArray(List items) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0, s = items.size(); i < s; i++) {
            JSONObject object = new JSONObject();
            OrderItem2 item = (OrderItem2) items.get(i);
            try {
                object.put("groupPricingId", item.groupPricingId);
                object.put("pid", item.pid);
                // price is written as a string, while shippingFee and subTotal are written as
                // numbers.
                object.put("price", item.price);
                object.put("quantity", item.quantity);
                object.put("relatedBoothId", item.relatedBoothId);
                object.put("relatedCategoryId", item.relatedCategoryId);
                object.put("shippingFee", item.shippingFee);
                object.put("subTotal", item.subTotal);
                object.put("type", item.type);
                // -1 means no value set
                if (item.valueSetId != -1) {
                    object.put("valueSetId", item.valueSetId);
                }
            } catch (JSONException e) {
                // The object is still added below, holding only the keys put before the failure.
                e.printStackTrace();
            }
            jsonArray.put(object);
        }
        return jsonArray;
    }
}
