/*
 * Receives a location fix for the address detail screen, stores its coordinates and a
 * city-plus-district address on the activity, and gives the city to PoiSearchActivity as its
 * default.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.amap.api.location.AMapLocation;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.ui.module.location.util.LocationHelper;
import com.dalrator.sdk.ui.stage.PoiSearchActivity;

class CurrentLocationCallback implements LocationHelper.LocationCallback {

    final SuyunAddressInfoActivity activity;

    CurrentLocationCallback(SuyunAddressInfoActivity suyunAddressInfoActivity) {
        activity = suyunAddressInfoActivity;
    }

    @Override
    public void onLocationReceived(AMapLocation location) {
        PoiSearchActivity.defaultCity = location.getCity();
        activity.lat = location.getLatitude();
        activity.lon = location.getLongitude();
        // Emptiness is tested before the address is overwritten, so the input fields are filled
        // only on the first fix, and never for the logistics variant.
        boolean isFirst = activity.address.equals("");
        activity.address = location.getCity() + location.getDistrict();
        if (!AppVariant.isLogisticsApp() && isFirst) {
            activity.addressInput.setText(activity.address);
            activity.addressNoteInput.setText(location.getRoad());
        }
    }

    @Override
    public void onLocationFailed() {
    }

}
