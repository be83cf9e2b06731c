/*
 * Stand-in for the AMap (Gaode) Android SDK, written for this project: the SDK and its
 * online services cannot run here. Only the members the app calls.
 */
package com.amap.api.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * The device's locator. It reports the position that the "amap_location" preferences hold
 * (latitude, longitude, country, province, city, district, road), so that a run or a test can place the
 * phone; with no position set it reports null, as a failed fix. A request with a minimum time
 * above zero repeats at that interval until removeUpdates.
 */
public class LocationManagerProxy {

	public static final String PREFS = "amap_location";

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;

	private LocationManagerProxy(Context context) {
		this.context = context;
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationData(String provider, final long minTime, float minDistance,
			final AMapLocationListener l) {
		listener = l;
		handler.post(new Runnable() {
			public void run() {
				if (listener != l) {
					return;
				}
				l.onLocationChanged(currentLocation());
				if (minTime > 0) {
					handler.postDelayed(this, minTime);
				}
			}
		});
	}

	public void setGpsEnable(boolean enable) {
	}

	public void removeUpdates(AMapLocationListener l) {
		if (listener == l) {
			listener = null;
		}
	}

	public void destory() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	AMapLocation currentLocation() {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
		if (!prefs.contains("latitude") || !prefs.contains("longitude")) {
			return null;
		}
		AMapLocation location = new AMapLocation("lbs");
		location.setLatitude(Double.parseDouble(prefs.getString("latitude", "0")));
		location.setLongitude(Double.parseDouble(prefs.getString("longitude", "0")));
		location.country = prefs.getString("country", "");
		location.province = prefs.getString("province", "");
		location.city = prefs.getString("city", "");
		location.district = prefs.getString("district", "");
		location.road = prefs.getString("road", "");
		return location;
	}
}
