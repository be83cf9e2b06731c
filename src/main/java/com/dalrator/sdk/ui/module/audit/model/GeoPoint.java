package com.dalrator.sdk.ui.module.audit.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A place picked on the city page (Wlsj_EnterCityActivity), handed back as the JSON text
 * {"latitude": 39.9, "longitude": 116.4}.
 */
public class GeoPoint {
    public double latitude;
    public double longitude;

    /** The point of the text; 0, 0 when it is not such JSON. */
    public static GeoPoint parse(String text) {
        GeoPoint point = new GeoPoint();
        try {
            JSONObject o = new JSONObject(text);
            point.latitude = o.getDouble("latitude");
            point.longitude = o.getDouble("longitude");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return point;
    }
}
