/*
 * Stand-in for the AMap (Gaode) Android SDK, written for this project: the SDK and its
 * online services cannot run here. Only the members the app calls.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Driving route search. With no road network here, the route runs straight from the start
 * through the passed-by points to the end, and its distance is the sum of the great-circle legs.
 */
public class RouteSearch {

	public static final int DrivingDefault = 0;
	public static final int DrivingShortDistance = 2;

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}

	public static class FromAndTo {
		LatLonPoint from;
		LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	public static class DriveRouteQuery {
		FromAndTo fromAndTo;
		List<LatLonPoint> passedBy;

		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
				List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
			this.passedBy = passedBy;
		}
	}

	private OnRouteSearchListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		List<LatLonPoint> points = new ArrayList<LatLonPoint>();
		points.add(query.fromAndTo.from);
		if (query.passedBy != null) {
			points.addAll(query.passedBy);
		}
		points.add(query.fromAndTo.to);
		float distance = 0;
		for (int i = 1; i < points.size(); i++) {
			distance += AMapUtils.calculateLineDistance(latLng(points.get(i - 1)), latLng(points.get(i)));
		}
		List<DrivePath> paths = new ArrayList<DrivePath>();
		paths.add(new DrivePath(distance));
		final DriveRouteResult result = new DriveRouteResult(paths);
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onDriveRouteSearched(result, 0);
				}
			}
		});
	}

	private static LatLng latLng(LatLonPoint p) {
		return new LatLng(p.getLatitude(), p.getLongitude());
	}
}
