package com.dalrator.sdk.engine;

import com.dalrator.sdk.handler.LocationInfo;

/**
 * The device's current position, as the tracker last saw it.
 */
public class LocationService {
    public static LocationInfo getCurrentLocation() {
        return AppConfig2.instance.getLocationInfo();
    }
}
