/*
 * Stores each location fix on the nearby-driver module and immediately requests drivers around it.
 * A failed fix does nothing, so no request is made.
 */
package com.dalrator.sdk.ui.module.audit;

import com.amap.api.location.AMapLocation;
import com.dalrator.sdk.ui.module.location.util.LocationHelper;

class NearbyDriverLocationCallback implements LocationHelper.LocationCallback {
    final NearbyDriverModule owner;
    NearbyDriverLocationCallback(NearbyDriverModule owner){this.owner=owner;}
    @Override
    public void onLocationReceived(AMapLocation location) {
        owner.location = location;
        owner.requestNearbyDrivers(location);
    }

    @Override
    public void onLocationFailed() {
        // Ignore
    }
}
