/*
 * Stand-in for the AMap (Gaode) Android SDK, written for this project: the SDK and its
 * online services cannot run here. Only the members the app calls.
 */
package com.amap.api.services.route;

public class DrivePath {

	float distance;

	DrivePath(float distance) {
		this.distance = distance;
	}

	/** Length in metres. */
	public float getDistance() {
		return distance;
	}
}
