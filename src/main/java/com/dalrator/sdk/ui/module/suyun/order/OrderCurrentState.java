/*
 * Parses the current state of an order from JSON text into a holder of public fields. It hands
 * nested media, step history, related user and shipping log values as strings to the parsers in
 * MediaInfo, OrderStep, UserProfile and ShippingStep. Each key is read only when present. A
 * JSONException stops reading at the failing key and is logged, and the partly filled state is
 * still returned.
 */
package com.dalrator.sdk.ui.module.suyun.order;

import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.module.suyun.account.UserProfile;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCurrentState {

    public List images;
    public List stepHistoric;
    public List shippingLog;
    public String shippingStatus;
    public String supportDate;
    public String supportUser;
    public String deviceUser;
    /**
     * Stays 0 when the key is absent.
     */
    public int supportDealStatus;
    public String supportDealDate;
    public String pathStep;
    public String dropComment;
    public UserProfile relatedUser;

    public OrderCurrentState() {
    }

    // Returns null for null or empty input.
    public static OrderCurrentState parseCurrentState(String data) {
        // Checks before building a JSONObject, so blank input gives null instead of an empty
        // state.
        if (data == null || data.equals("")) {
            return null;
        }
        OrderCurrentState state = new OrderCurrentState();
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("images")) {
                // Left null when the key is absent, so callers must null-check every list field.
                state.images = MediaInfo.parseMediaList(jsonObject.getString("images"));
            }
            if (jsonObject.has("stepHistoric")) {
                state.stepHistoric = OrderStep.parseStepHistory(jsonObject.getString("stepHistoric"));
            }
            if (jsonObject.has("pathStep")) {
                state.pathStep = jsonObject.getString("pathStep");
            }
            if (jsonObject.has("dropComment")) {
                state.dropComment = jsonObject.getString("dropComment");
            }
            if (jsonObject.has("supportDate")) {
                state.supportDate = jsonObject.getString("supportDate");
            }
            if (jsonObject.has("supportUser")) {
                state.supportUser = jsonObject.getString("supportUser");
            }
            if (jsonObject.has("deviceUser")) {
                state.deviceUser = jsonObject.getString("deviceUser");
            }
            if (jsonObject.has("supportDealStatus")) {
                // A non-integer value throws here and leaves every later key unread.
                state.supportDealStatus = jsonObject.getInt("supportDealStatus");
            }
            if (jsonObject.has("shippingStatus")) {
                state.shippingStatus = jsonObject.getString("shippingStatus");
            }
            if (jsonObject.has("supportDealDate")) {
                state.supportDealDate = jsonObject.getString("supportDealDate");
            }
            if (jsonObject.has("relatedUser")) {
                state.relatedUser = UserProfile.fromJson(jsonObject.getString("relatedUser"));
            }
            if (jsonObject.has("shippingLog")) {
                // parseShippingLog returns the log already sorted by pathStep, not in JSON order.
                state.shippingLog = ShippingStep.parseShippingLog(jsonObject.getString("shippingLog"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Also logged, because printStackTrace alone does not go through the app's Logger.
            Logger.log("SuyunOrderCurrentState", e.getMessage());
        }
        return state;
    }

}
