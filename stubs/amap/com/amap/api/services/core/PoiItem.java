/*
 * Stand-in for the AMap (Gaode) Android SDK, written for this project: the SDK and its
 * online services cannot run here. Only the members the app calls.
 */
package com.amap.api.services.core;

/** A named place with its position, city and district. */
public class PoiItem {

	String title;
	String cityName;
	String adName;
	LatLonPoint point;

	public PoiItem(String title, String cityName, String adName, LatLonPoint point) {
		this.title = title;
		this.cityName = cityName;
		this.adName = adName;
		this.point = point;
	}

	public String getTitle() {
		return title;
	}

	public String getCityName() {
		return cityName;
	}

	public String getAdName() {
		return adName;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}
}
