/*
 * Parses a JSON array of product/order pairs, passing the product value to CarInfo.fromJson and
 * the order value to OrderItem.parse.
 */
package com.dalrator.sdk.ui.module.suyun.order;

import com.dalrator.sdk.tools.merchant.CarInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductOrder {

    public CarInfo product;
    public OrderItem order;

    /**
     * A JSONException ends the loop and returns the pairs built so far. A pair missing a key keeps
     * that field null.
     */
    public static List parseProductOrders(String data) {
        List productOrders = new ArrayList();
        try {
            JSONArray jsonArray = new JSONArray(data);
            ProductOrder productOrder = null;
            for (int i = 0, s = jsonArray.length(); i < s; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                productOrder = new ProductOrder();
                if (jsonObject.has("product")) {
                    // Parsing the value into a JSONObject before re-serialising it means a product
                    // that is not an object throws here and stops the loop.
                    JSONObject product = new JSONObject(jsonObject.getString("product"));
                    productOrder.product = CarInfo.fromJson(product.toString());
                }
                if (jsonObject.has("order")) {
                    productOrder.order = OrderItem.parse(jsonObject.getString("order"));
                }
                productOrders.add(productOrder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return productOrders;
    }
}
