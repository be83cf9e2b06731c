package com.dalrator.sdk.ui.module.audit.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An attribute set of a freight order: STARTPOINT, ENDPOINT (the addresses) or OTHERINFO (car
 * type, use time, goods value ...), with its attributes.
 */
public class OrderAttrSet {
    public long id;
    public String type;
    public List<OrderAttr> attrs = new ArrayList<OrderAttr>();

    /**
     * The sets of a JSON array [{"id": 1, "type": "STARTPOINT", "attrs": [{"id": 11, "type":
     * "LAT"}, ...]}, ...].
     */
    public static List parseList(JSONArray array) throws JSONException {
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            OrderAttrSet set = new OrderAttrSet();
            set.id = o.getLong("id");
            set.type = o.getString("type");
            JSONArray attrs = o.getJSONArray("attrs");
            for (int j = 0; j < attrs.length(); j++) {
                OrderAttr attr = new OrderAttr();
                attr.id = attrs.getJSONObject(j).getLong("id");
                attr.type = attrs.getJSONObject(j).getString("type");
                set.attrs.add(attr);
            }
            list.add(set);
        }
        return list;
    }
}
