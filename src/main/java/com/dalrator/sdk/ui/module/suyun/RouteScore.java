/*
 * Holds a score option of a given type and, when a CarInfo with at least one group price is given,
 * takes three values from it: the base rule's distance, the first group price's minimumQuantity as
 * mode, and its groupPrice stored as latitude. It also writes the car's city name into the static
 * OrderInfo.cityName. Descriptions and weights live in static maps keyed by types 1 to 3, refilled
 * by every constructor call; getDescription looks up the current type.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.tools.merchant.CarInfo;
import com.dalrator.sdk.tools.merchant.GroupPrice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteScore {

    private static Map descriptions;
    private static Map weights;

    public int type;
    public boolean selected;

    private int mode;
    private double distance;
    private double latitude;

    public RouteScore(int type, CarInfo carInfo) {
        this.type = 1;
        this.selected = false;
        initDescriptions();
        initWeights();
        this.type = type;
        if (carInfo != null) {
            List groupPrices = carInfo.getPriceInfo().getGroupPrices();
            // With no group prices, or a null CarInfo, distance, latitude and mode keep their
            // default of zero.
            if (groupPrices.size() > 0) {
                double distance = carInfo.getPriceInfo().getBaseRule().distance;
                int mode = ((GroupPrice) groupPrices.get(0)).minimumQuantity;
                double latitude = ((GroupPrice) groupPrices.get(0)).groupPrice;
                OrderInfo.cityName = carInfo.getCityName();
                setDistance(distance);
                setLatitude(latitude);
                setMode(mode);
            }
        }
    }

    public void setMode(int position) {
        mode = position;
    }

    public double getDistance() {
        return distance;
    }

    private void setDistance(double distance) {
        this.distance = distance;
    }

    private void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    private void initWeights() {
        if (weights == null) {
            weights = new HashMap();
        }
        weights.put(1, 1.0);
        weights.put(2, 0.9);
        weights.put(3, 0.7);
    }

    private void initDescriptions() {
        if (descriptions == null) {
            descriptions = new HashMap();
        }
        descriptions.put(1, "");
        descriptions.put(2, "");
        descriptions.put(3, "");
    }

    public String getDescription() {
        // A type outside 1 to 3 yields null.
        return (String) descriptions.get(type);
    }

}
