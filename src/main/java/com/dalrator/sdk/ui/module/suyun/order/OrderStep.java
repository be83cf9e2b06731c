/*
 * Parses an order's step history from a JSON array into OrderStep entries, each holding a check-in
 * date, an integer step and an optional media list.
 */
package com.dalrator.sdk.ui.module.suyun.order;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderStep {

    public String checkinDate;
    public int step;
    public List images;

    public OrderStep() {
    }

    /**
     * Keeps the input order without sorting. A JSONException ends the loop and returns the steps
     * parsed so far, or an empty list if the array itself is malformed.
     */
    public static List parseStepHistory(String data) {
        List orderSteps = new ArrayList();
        try {
            JSONArray jsonArray = new JSONArray(data);
            OrderStep orderStep = null;
            for (int i = 0, s = jsonArray.length(); i < s; i++) {
                // Elements are expected to be JSON objects; optJSONObject gives null for any other
                // value.
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                orderStep = new OrderStep();
                if (jsonObject.has("checkinDate")) {
                    orderStep.checkinDate = jsonObject.getString("checkinDate");
                }
                if (jsonObject.has("step")) {
                    // step stays 0 when the key is absent.
                    orderStep.step = jsonObject.getInt("step");
                }
                if (jsonObject.has("images")) {
                    orderStep.images = MediaInfo.parseMediaList(jsonObject.getString("images"));
                }
                orderSteps.add(orderStep);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderSteps;
    }

}
