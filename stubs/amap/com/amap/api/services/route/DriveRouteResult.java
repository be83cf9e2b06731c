/*
 * Stand-in for the AMap (Gaode) Android SDK, written for this project: the SDK and its
 * online services cannot run here. Only the members the app calls.
 */
package com.amap.api.services.route;

import java.util.List;

public class DriveRouteResult {

	List<DrivePath> paths;

	DriveRouteResult(List<DrivePath> paths) {
		this.paths = paths;
	}

	public List<DrivePath> getPaths() {
		return paths;
	}
}
