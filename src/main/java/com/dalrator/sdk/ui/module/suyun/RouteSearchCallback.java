/*
 * Receives the driving-route result for FareEstimateModule. It closes the loading dialog, converts
 * the first path's length from metres to kilometres rounded to one decimal, and passes it to
 * updateFare. Walk and bus results are ignored.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.dalrator.sdk.engine.AppEngine;

import java.util.List;

class RouteSearchCallback implements RouteSearch.OnRouteSearchListener {
	final FareEstimateModule owner;

	RouteSearchCallback(FareEstimateModule owner) {
		this.owner = owner;
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult err, int code) {
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult res, int code) {
		if (owner.loadingDialog != null && owner.loadingDialog.isShowing())
			owner.loadingDialog.dismiss();

		if (res == null || res.getPaths() == null || res.getPaths().isEmpty())
			return;
		List<DrivePath> routes = res.getPaths();
		DrivePath route = routes.get(0);
		// Example: 12345 metres becomes 12.345, which rounds to 12.3 km.
		Double distance = AppEngine.round(new Double(route.getDistance() / 1000.0), 1);

		owner.updateFare(distance);
	}

	@Override
	public void onBusRouteSearched(BusRouteResult err, int code) {
	}
}
