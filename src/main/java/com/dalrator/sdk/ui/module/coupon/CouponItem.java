/*
 * Maps one coupon JSON object onto a record of public fields, and turns a list of such records
 * into a JSON array of their codes. parse copies each known key only when it is present, so absent
 * keys keep Java defaults: null strings and zero id, status and value. Parsing stops at the first
 * bad field, and the partly filled item is still returned.
 */
package com.dalrator.sdk.ui.module.coupon;

import com.dalrator.sdk.tools.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponItem {
    public String after;
    public String before;
    public String code;
    public String htmlPageUID;
    public long id;
    public String modification;
    public String name;
    public int status;
    public double value;

    @Override
    public String toString() {
        return "CouponItem [after=" + this.after + ", before=" + this.before + ", code=" + this.code + ", htmlPageUID=" + this.htmlPageUID + ", id=" + this.id + ", modification=" + this.modification + ", name=" + this.name + ", status=" + this.status + ", value=" + this.value + "]";
    }

    /**
     * Null or empty input gives null rather than an empty array; otherwise the array holds each
     * item's code in list order. An element that is not a CouponItem throws inside the try and
     * leaves the array with the codes put before it.
     */
    public static JSONArray codesToJson(List list) {
        JSONArray jsonArray = null;
        if (!(list == null || list.size() == 0)) {
            jsonArray = new JSONArray();
            try {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    jsonArray.put(((CouponItem) list.get(i)).code);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    public static CouponItem parse(String json) {
        // These three inputs are the only ones for which parse returns null; any other text
        // returns an item, even when it is not valid JSON.
        if (json == null || json.equals("") || json.equals("[]")) {
            return null;
        }
        CouponItem couponItem = new CouponItem();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("after")) {
                couponItem.after = jsonObject.getString("after");
            }
            if (jsonObject.has("before")) {
                couponItem.before = jsonObject.getString("before");
            }
            if (jsonObject.has("code")) {
                couponItem.code = jsonObject.getString("code");
            }
            if (jsonObject.has("value")) {
                couponItem.value = jsonObject.getDouble("value");
            }
            if (jsonObject.has("htmlPageUID")) {
                // The literal text "null" is stored as an empty string, so callers get no page id
                // instead of that word.
                json = jsonObject.getString("htmlPageUID");
                couponItem.htmlPageUID = json.equals("null") ? "" : json;
            }
            if (jsonObject.has("id")) {
                couponItem.id = jsonObject.getLong("id");
            }
            if (jsonObject.has("modification")) {
                couponItem.modification = jsonObject.getString("modification");
            }
            if (jsonObject.has("name")) {
                couponItem.name = jsonObject.getString("name");
            }
            if (jsonObject.has("status")) {
                couponItem.status = jsonObject.getInt("status");
            }
            return couponItem;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("优惠券", e.getMessage());
            return couponItem;
        }
    }
}
