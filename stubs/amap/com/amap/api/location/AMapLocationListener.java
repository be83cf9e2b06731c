/*
 * Stand-in for the AMap (Gaode) Android SDK, written for this project: the SDK and its
 * online services cannot run here. Only the members the app calls.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
