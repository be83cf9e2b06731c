/*
 * Forwards to AppConfig2.instance.getLocationInfo(); nothing is created or kept here, so each call
 * asks that instance again.
 */
package com.dalrator.sdk.engine.store;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.handler.LocationInfo;

/**
 * The device's current position.
 */
public class LocationStore {
    public static LocationInfo getInstance() {
        return AppConfig2.instance.getLocationInfo();
    }
}
