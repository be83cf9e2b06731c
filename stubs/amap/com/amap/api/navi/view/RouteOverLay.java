/*
 * Stand-in for the AMap (Gaode) Android SDK, written for this project: the SDK and its
 * online services cannot run here. Only the members the app calls.
 */
package com.amap.api.navi.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/** Shows a planned route on an AMap as one polyline overlay. */
public class RouteOverLay {

	private final AMap map;
	private AMapNaviPath path;

	public RouteOverLay(AMap map, AMapNaviPath path) {
		this.map = map;
		this.path = path;
	}

	public void setRouteInfo(AMapNaviPath path) {
		this.path = path;
	}

	public void addToMap() {
		if (path != null) {
			map.addPolyline(points());
		}
	}

	public void zoomToSpan() {
		List<LatLng> points = path == null ? new ArrayList<LatLng>() : points();
		if (points.isEmpty()) {
			return;
		}
		double south = 90, west = 180, north = -90, east = -180;
		for (LatLng p : points) {
			south = Math.min(south, p.latitude);
			north = Math.max(north, p.latitude);
			west = Math.min(west, p.longitude);
			east = Math.max(east, p.longitude);
		}
		map.moveCamera(new LatLng(south, west), new LatLng(north, east));
	}

	private List<LatLng> points() {
		List<LatLng> points = new ArrayList<LatLng>();
		for (AMapNaviStep step : path.getSteps()) {
			if (points.isEmpty()) {
				points.add(latLng(step.from()));
			}
			points.add(latLng(step.to()));
		}
		return points;
	}

	private static LatLng latLng(NaviLatLng p) {
		return new LatLng(p.getLatitude(), p.getLongitude());
	}
}
