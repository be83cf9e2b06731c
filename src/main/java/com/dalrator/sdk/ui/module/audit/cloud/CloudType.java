package com.dalrator.sdk.ui.module.audit.cloud;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.dalrator.sdk.engine.store.OrderConfig;
import com.dalrator.sdk.ui.module.audit.model.GoodsCategory;
import com.dalrator.sdk.ui.module.audit.model.OrderAttrSet;

/**
 * The freight marketplace's part of the app settings ("cloud"): the goods categories and the
 * attribute sets of an order. Parsing it makes them the order configuration (OrderConfig) that
 * publishing, bidding and the order lists read.
 */
public class CloudType {
    public List categories;
    public List attributes;

    /**
     * {"categories": [{"id": 3}], "attributes": [{"id": 1, "type": "STARTPOINT", "attrs": [{"id":
     * 11, "type": "LAT"}, ...]}, ...]}; null (and the configuration unchanged) when the text is not
     * such JSON.
     */
    public static CloudType parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            CloudType cloud = new CloudType();
            cloud.categories = GoodsCategory.parseList(o.getJSONArray("categories"));
            cloud.attributes = OrderAttrSet.parseList(o.getJSONArray("attributes"));
            OrderConfig.categories = cloud.categories;
            OrderConfig.attributes = cloud.attributes;
            return cloud;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
