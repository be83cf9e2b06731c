/*
 * Parses a JSON array of product objects into a list of ProductInfo records with optional id, name
 * and sku, each left null when its key is absent.
 */
package com.dalrator.sdk.ui.module.coupon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfo {
    public Long id;
    public String name;
    public String sku;

    public static List parseList(String json) {
        // Null, empty or "[]" text gives null, and CouponCatalog relies on that to skip the entry.
        if (json == null || "".equals(json) || "[]".equals(json)) {
            return null;
        }
        List arrayList = new ArrayList();
        try {
            JSONArray jsonArray = new JSONArray(json);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                ProductInfo productInfo = new ProductInfo();
                JSONObject optJSONObject = jsonArray.optJSONObject(i);
                if (optJSONObject.has("id")) {
                    productInfo.id = Long.valueOf(optJSONObject.getLong("id"));
                }
                if (optJSONObject.has("name")) {
                    productInfo.name = optJSONObject.getString("name");
                }
                if (optJSONObject.has("sku")) {
                    productInfo.sku = optJSONObject.getString("sku");
                }
                arrayList.add(productInfo);
            }
            return arrayList;
        } catch (JSONException e) {
            e.printStackTrace();
            return arrayList;
        }
    }
}
