/*
 * Stand-in for the AMap (Gaode) Android SDK, written for this project: the SDK and its
 * online services cannot run here. Only the members the app calls.
 */
package com.amap.api.navi.model;

/** One leg of a route, between two consecutive route points. */
public class AMapNaviStep {

	int length;
	NaviLatLng from;
	NaviLatLng to;

	public AMapNaviStep(NaviLatLng from, NaviLatLng to, int length) {
		this.from = from;
		this.to = to;
		this.length = length;
	}

	public NaviLatLng from() {
		return from;
	}

	public NaviLatLng to() {
		return to;
	}

	/** Length in metres. */
	public int getLength() {
		return length;
	}
}
