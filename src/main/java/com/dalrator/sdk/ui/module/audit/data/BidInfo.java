package com.dalrator.sdk.ui.module.audit.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dalrator.sdk.model.UserInfo;

/**
 * A driver's bid on published goods: the price offered, the bidding driver and whether the
 * shipper has accepted it.
 */
public class BidInfo {
    public double price;
    public UserInfo driver;
    boolean accepted;

    public boolean isAccepted() {
        return accepted;
    }

    /**
     * The bids of a JSON array [{"price": 300.0, "accepted": 0|1, "driver": {user}}, ...]; an
     * empty list when the text is not one.
     */
    public static List parse(String json) {
        List bids = new ArrayList();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                BidInfo bid = new BidInfo();
                bid.price = o.optDouble("price", 0);
                bid.accepted = o.optInt("accepted", 0) == 1;
                bid.driver = UserInfo.parse(o.getString("driver"));
                bids.add(bid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bids;
    }
}
