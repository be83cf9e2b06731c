/*
 * Tracks the device's position by registering itself as listener on each enabled provider and
 * writing every fix into locationInfo as latitude and longitude strings. listen first clears any
 * earlier registration, and stop removes it. onLocationChanged is the only callback that does
 * anything.
 */
package com.dalrator.sdk.service;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.dalrator.sdk.handler.LocationInfo;
import com.dalrator.sdk.tools.Logger;

/**
 * Follows the device's position while started: every fix from the network or GPS provider goes
 * into locationInfo, which reads "0", "0" until the first fix.
 */
public class TrackerHub implements LocationListener {
    public LocationInfo locationInfo = new LocationInfo("0", "0");
    private LocationManager locationManager;

    public void start(Activity activity) {
        listen(activity);
    }

    /**
     * Asks the enabled providers for updates; without the location permission nothing is tracked.
     */
    void listen(Context context) {
        // Stopping first means a second start does not leave the old registration active alongside
        // the new one.
        stop();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return;
        for (String provider : locationManager.getProviders(true)) {
            try {
                // The last known fix is applied at once, so locationInfo does not have to wait for
                // the first update.
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null)
                    onLocationChanged(last);
                // Updates are requested with a minimum interval of 60000 ms and a minimum move of
                // 50 metres. A SecurityException skips only this provider and the loop goes on to
                // the next.
                locationManager.requestLocationUpdates(provider, 60000, 50, this);
            } catch (SecurityException e) {
                Logger.log("TrackerHub", "no location permission for " + provider);
            }
        }
    }

    public void stop() {
        if (locationManager != null)
            locationManager.removeUpdates(this);
        locationManager = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        locationInfo.setLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
