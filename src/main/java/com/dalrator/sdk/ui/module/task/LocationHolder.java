package com.dalrator.sdk.ui.module.task;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.dalrator.apps.location.GeoAddress;
import com.dalrator.sdk.http.HttpHelper;

/**
 * Runs the locator while the app is up and keeps the last address it found (sent with every
 * request) and the last position (HttpHelper.latitude/longitude).
 */
public class LocationHolder {
    /** Milliseconds between the fixes asked from the locator. */
    static final long INTERVAL = 60 * 1000L;

    public static GeoAddress currentAddress;

    static LocationManagerProxy locator;
    static Listener listener;

    public static synchronized void start(Context context) {
        if (locator != null)
            return;
        listener = new Listener();
        locator = LocationManagerProxy.getInstance(context.getApplicationContext());
        locator.requestLocationData("", INTERVAL, 15, listener);
    }

    public static synchronized void stop() {
        if (locator != null) {
            locator.removeUpdates(listener);
            locator.destory();
        }
        locator = null;
        listener = null;
    }

    /** True once an address is known, so start-up need not wait for the locator any longer. */
    public static boolean needsUpdate(Context context) {
        return currentAddress != null;
    }

    static void onLocation(AMapLocation location) {
        if (location == null)
            return;
        currentAddress = new GeoAddress(location.getCountry(), location.getProvince(), location.getCity());
        HttpHelper.latitude = String.valueOf(location.getLatitude());
        HttpHelper.longitude = String.valueOf(location.getLongitude());
    }

    static class Listener implements AMapLocationListener {
        public void onLocationChanged(AMapLocation location) {
            onLocation(location);
        }

        public void onLocationChanged(Location location) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    }
}
