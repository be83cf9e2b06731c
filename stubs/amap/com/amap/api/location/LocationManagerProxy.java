/*
 * Stand-in for the AMap (Gaode) Android SDK, written for this project: the SDK and its
 * online services cannot run here. Only the members the app calls.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The device's locator. It reports the device's one position, the last GPS fix of Android's
 * location manager, with the address that fix's extras hold (country, province, city, district,
 * road) in place of the SDK's online lookup; with no fix it reports null, as a failed fix. A
 * request with a minimum time above zero repeats at that interval until removeUpdates.
 */
public class LocationManagerProxy {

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
		Location fix = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (fix == null) {
			return null;
		}
		Bundle address = fix.getExtras() != null ? fix.getExtras() : Bundle.EMPTY;
		AMapLocation location = new AMapLocation("lbs");
		location.setLatitude(fix.getLatitude());
		location.setLongitude(fix.getLongitude());
		location.country = address.getString("country", "");
		location.province = address.getString("province", "");
		location.city = address.getString("city", "");
		location.district = address.getString("district", "");
		location.road = address.getString("road", "");
		return location;
	}
}
