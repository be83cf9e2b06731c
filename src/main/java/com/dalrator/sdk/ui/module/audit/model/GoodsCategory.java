package com.dalrator.sdk.ui.module.audit.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A goods category of the freight marketplace. Published goods and the insurance sold with a bid
 * are filed under the first one (engine.store.OrderConfig.categories).
 */
public class GoodsCategory {
    public long id;

    /** The categories of a JSON array [{"id": 3}, ...]. */
    public static List parseList(JSONArray array) throws JSONException {
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            GoodsCategory category = new GoodsCategory();
            category.id = array.getJSONObject(i).getLong("id");
            list.add(category);
        }
        return list;
    }
}
