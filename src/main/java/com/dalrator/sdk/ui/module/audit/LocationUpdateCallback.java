/*
 * Copies a received location fix into the order form's latitude, longitude, city and province
 * fields, and makes its city the default for POI search. A failed fix leaves all of these
 * unchanged.
 */
package com.dalrator.sdk.ui.module.audit;

import com.amap.api.location.AMapLocation;
import com.dalrator.sdk.ui.module.location.util.LocationHelper;
import com.dalrator.sdk.ui.stage.PoiSearchActivity;

class LocationUpdateCallback implements LocationHelper.LocationCallback {
    final FreightOrderStep1 parent;
    LocationUpdateCallback(FreightOrderStep1 parent){this.parent=parent;}
    @Override
    public void onLocationReceived(AMapLocation location) {
        PoiSearchActivity.defaultCity = location.getCity();
        parent.latitude = location.getLatitude();
        parent.longitude = location.getLongitude();
        parent.city = location.getCity();
        parent.region = location.getProvince();
    }

    @Override
    public void onLocationFailed() {
        // Ignore
    }
}
