package com.dalrator.sdk.handler;

/**
 * The device's last known position, as the decimal strings the requests send.
 */
public class LocationInfo {
    private String latitude;
    private String longitude;

    public LocationInfo(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public synchronized void setLocation(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public synchronized String getLatitude() {
        return latitude;
    }

    public synchronized String getLongitude() {
        return longitude;
    }
}
