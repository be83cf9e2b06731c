/*
 * Stand-in for the AMap (Gaode) Android SDK, written for this project: the SDK and its
 * online services cannot run here. Only the members the app calls.
 */
package com.amap.api.location;

import android.location.Location;

/** A position fix with its address, as the location provider reports it. */
public class AMapLocation extends Location {

	String country;
	String province;
	String city;
	String district;
	String road;

	public AMapLocation(String provider) {
		super(provider);
	}

	public String getCountry() {
		return country;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getRoad() {
		return road;
	}
}
