package com.dalrator.sdk.ui.module.audit.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dalrator.sdk.model.UserInfo;

/**
 * A vehicle owner near the user: where the driver is, the driver's user record, and the user to
 * call about the vehicle ("contact"; the driver when the server names no one else).
 */
public class DriverInfo {
    public double latitude;
    public double longitude;
    public UserInfo item;
    public UserInfo contact;

    /**
     * The drivers of a JSON array [{"latitude": .., "longitude": .., "user": {..}, "contact":
     * {..}}, ...]; an empty list when the text is not one.
     */
    public static List parseList(String json) {
        List list = new ArrayList();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                DriverInfo driver = new DriverInfo();
                driver.latitude = o.optDouble("latitude", 0);
                driver.longitude = o.optDouble("longitude", 0);
                driver.item = UserInfo.parse(o.getString("user"));
                driver.contact = o.has("contact") ? UserInfo.parse(o.getString("contact")) : driver.item;
                list.add(driver);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
