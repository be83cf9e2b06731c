/*
 * Wraps one parsed JSONObject and reads from it on every call, so no value is copied out or
 * cached. Each getter is a single optString lookup, which gives "" for an absent key and the text
 * form of a non-string value: "level": 3 comes back as "3". Some getters read keys that differ
 * from their names, as noted below.
 */
package com.dalrator.sdk.model;

import com.dalrator.sdk.ui.module.coupon.CouponCatalog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user as the server describes it (the JSON SessionManager keeps). Every getter
 * gives the text of its key, "" when the key is absent.
 */
public class UserInfo {
    /**
     * Built by parse from new text, so this object belongs to this UserInfo alone; every getter
     * reads it directly.
     */
    JSONObject json;

    /**
     * Package-private, so code outside this package goes through parse.
     */
    UserInfo(JSONObject json) {
        this.json = json;
    }

    /** The user of the given JSON object text, or null when it is not one. */
    public static UserInfo parse(String text) {
        // A null text gives null without trying to parse it.
        if (text == null)
            return null;
        try {
            // JSONObject's constructor throws JSONException for text that is not a single JSON
            // object, for example the array "[1,2]".
            return new UserInfo(new JSONObject(text));
        } catch (JSONException e) {
            // Parse failures become null, the same result as a null text, so callers check for
            // null only.
            return null;
        }
    }

    public String getId() {
        return json.optString("id");
    }

    public String getName() {
        return json.optString("name");
    }

    public String getNickname() {
        return json.optString("nickname");
    }

    public String getUserName() {
        return json.optString("userName");
    }

    public String getLoginName() {
        return json.optString("loginName");
    }

    public String getPhone() {
        return json.optString("phone");
    }

    public String getEmail() {
        return json.optString("email");
    }

    public String getGender() {
        return json.optString("gender");
    }

    public String getAvatarUrl() {
        return json.optString("avatarURL");
    }

    public String getAvatarId() {
        return json.optString("avatar");
    }

    public String getAvatarVersion() {
        return json.optString("avatarVersion");
    }

    public String getImageType() {
        return json.optString("imageType");
    }

    /**
     * Reads the key "organizationName".
     */
    public String getCompanyName() {
        return json.optString("organizationName");
    }

    public String getMemberName() {
        return json.optString("memberName");
    }

    public String getDisplayTitle() {
        return json.optString("displayTitle");
    }

    public String getLevel() {
        return json.optString("level");
    }

    public String getScore() {
        return json.optString("score");
    }

    public String getSignature() {
        return json.optString("signature");
    }

    public String getPoints() {
        return json.optString("points");
    }

    public String getPointsUnit() {
        return json.optString("pointsUnit");
    }

    public String getBalance() {
        return json.optString("balance");
    }

    public String getCurrencySymbol() {
        return json.optString("currencySymbol");
    }

    public String getCity() {
        return json.optString("city");
    }

    /**
     * Reads the key "region".
     */
    public String getProvince() {
        return json.optString("region");
    }

    public String getIdNumber() {
        return json.optString("idNumber");
    }

    public String getIdPrefix() {
        return json.optString("idPrefix");
    }

    public String getPlateNumber() {
        return json.optString("plateNumber");
    }

    public String getLocationInfo() {
        return json.optString("locationInfo");
    }

    /** "shipper" or "driver". */
    public String getRole() {
        return json.optString("role");
    }

    /** The user's coupons (key "coupons"), or null when there are none. */
    public CouponCatalog getCouponCatalog() {
        // optString hands CouponCatalog.parse the text form of whatever sits under "coupons", so a
        // JSON array or object there arrives as its serialized text.
        return CouponCatalog.parse(json.optString("coupons"));
    }
}
