/*
 * Copies a received AMap fix into BiddingModule's latitude, longitude, city and region fields and
 * makes its city the POI search default; a failed fix changes nothing, so the earlier values stay.
 */
package com.dalrator.sdk.ui.module.audit;

import com.amap.api.location.AMapLocation;
import com.dalrator.sdk.ui.module.location.util.LocationHelper;
import com.dalrator.sdk.ui.stage.PoiSearchActivity;

class LocationUpdateListener implements LocationHelper.LocationCallback {
	
	final BiddingModule owner;

	LocationUpdateListener(BiddingModule owner) {
		this.owner = owner;
	}

	@Override
	public void onLocationReceived(AMapLocation location) {
		PoiSearchActivity.defaultCity = location.getCity();
		owner.latitude = location.getLatitude();
		owner.longitude = location.getLongitude();
		owner.city = location.getCity();
		owner.region = location.getProvince();
	}

	@Override
	public void onLocationFailed() {
	}

}
