/*
 * Parses an order's shipping log from a JSON array and returns it sorted in ascending order of
 * pathStep. parseShippingLog fills the list, then sortByPathStep reorders it in place with an
 * insertion sort. Each entry's path step and status are then logged.
 */
package com.dalrator.sdk.ui.module.suyun.order;

import com.dalrator.sdk.tools.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShippingStep {

    public int shipmentStatus;
    public String checkinDate;
    /**
     * Stays 0 when absent, so such entries sort ahead of any positive pathStep.
     */
    public int pathStep;

    public ShippingStep() {
    }

    @SuppressWarnings("unchecked")
    public static List parseShippingLog(String data) {
        List shippingSteps = new ArrayList();
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0, s = jsonArray.length(); i < s; i++) {
                ShippingStep shippingStep = new ShippingStep();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject.has("shipmentStatus")) {
                    shippingStep.shipmentStatus = jsonObject.getInt("shipmentStatus");
                }
                if (jsonObject.has("checkinDate")) {
                    shippingStep.checkinDate = jsonObject.getString("checkinDate");
                }
                if (jsonObject.has("pathStep")) {
                    shippingStep.pathStep = jsonObject.getInt("pathStep");
                }
                shippingSteps.add(shippingStep);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the catch, so a list cut short by a parse error is still sorted.
        shippingSteps = sortByPathStep(shippingSteps);
        for (int i = 0, s = shippingSteps.size(); i < s; i++) {
            Logger.log("订单step", "pathStep => " + ((ShippingStep) shippingSteps.get(i)).pathStep);
            Logger.log("订单step", "state => " + ((ShippingStep) shippingSteps.get(i)).shipmentStatus);
        }
        return shippingSteps;
    }

    /**
     * Sorts in place and returns the same list. The swap happens only on strictly smaller, so
     * entries with equal pathStep keep their input order. For pathSteps [3, 1, 2]: at i=1, 1 moves
     * before 3, giving [1, 3, 2]; at i=2, 2 moves before 3 and stops at 1, giving [1, 2, 3].
     */
    private static List sortByPathStep(List unsortedList) {
        int total = unsortedList.size();

        // 按 pathStep 对列表直接进行插入排序
        if (total < 2) {
            // An empty or single-entry list is already in order.
            return unsortedList;
        }

        for (int i = 1; i < total; i++) {

            for (int j = i; j > 0
                    && ((ShippingStep) unsortedList.get(j)).pathStep < ((ShippingStep) unsortedList.get(j - 1)).pathStep; --j) {
                // 发生数据交换
                ShippingStep temporaryAddress = (ShippingStep) unsortedList.get(j);

                ShippingStep item = (ShippingStep) unsortedList.get(j - 1);
                unsortedList.set(j, item);
                unsortedList.set(j - 1, temporaryAddress);

            }
        }
        return unsortedList;
    }

}
