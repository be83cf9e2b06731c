package com.dalrator.sdk.tools.item;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a registration list field: a JSON array of {"value": ...} objects.
 */
public class ListItem {
    String value;

    ListItem(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The entries of the array text; an unreadable text gives an empty list. */
    public static List<ListItem> fromJsonArray(String json) {
        List<ListItem> items = new ArrayList<ListItem>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.optJSONObject(i);
                if (entry != null)
                    items.add(new ListItem(entry.optString("value")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }
}
