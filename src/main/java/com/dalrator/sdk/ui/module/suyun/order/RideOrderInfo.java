/*
 * Parses a ride order description whose JSON keys are Chinese labels into string fields, one per
 * key. Values are read as strings, and missing keys leave null.
 */
package com.dalrator.sdk.ui.module.suyun.order;

import org.json.JSONException;
import org.json.JSONObject;

public class RideOrderInfo {
    public String paymentMethod;
    public String specialRequest;
    public String carType;
    public String totalAmount;
    public String totalMileage;
    public String rideTime;
    public String excessMileageFee;
    public String startingPrice;
    public String message;

    public RideOrderInfo() {
    }


    /**
     * Returns null for null or empty input, and otherwise a RideOrderInfo even when parsing fails.
     * A JSONException leaves only the fields read before it set, and an unparsable string yields
     * an object with every field null.
     */
    public static RideOrderInfo parse(String orderInfo) {
        RideOrderInfo info = null;
        if (orderInfo != null && !"".equals(orderInfo)) {
            info = new RideOrderInfo();
            try {
                JSONObject jo = new JSONObject(orderInfo);
                if (jo.has("总里程")) {
                    info.totalMileage = jo.getString("总里程");
                }

                if (jo.has("总金额")) {
                    info.totalAmount = jo.getString("总金额");
                }

                if (jo.has("支付方式")) {
                    info.paymentMethod = jo.getString("支付方式");
                }

                if (jo.has("汽车类型")) {
                    info.carType = jo.getString("汽车类型");
                }

                if (jo.has("特殊需求")) {
                    info.specialRequest = jo.getString("特殊需求");
                }


                if (jo.has("用车时间")) {
                    info.rideTime = jo.getString("用车时间");
                }

                if (jo.has("留言内容")) {
                    info.message = jo.getString("留言内容");
                }

                if (jo.has("起步价")) {
                    info.startingPrice = jo.getString("起步价");
                }

                if (jo.has("超里程费")) {
                    info.excessMileageFee = jo.getString("超里程费");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return info;
    }
}
