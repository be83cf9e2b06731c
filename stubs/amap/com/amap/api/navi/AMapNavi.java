/*
 * Stand-in for the AMap (Gaode) Android SDK, written for this project: the SDK and its
 * online services cannot run here. Only the members the app calls.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Route planning. With no road network here, a driving route runs straight from the start
 * through the via points to the end; each leg is one step whose length is the great-circle
 * distance. The result is announced to the listener on the main thread.
 */
public class AMapNavi {

	public static final int DrivingDefault = 0;
	public static final int DrivingShortDistance = 2;

	static final int ERROR_NO_POINTS = 3;

	private static AMapNavi instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapNaviListener listener;
	private AMapNaviPath naviPath;

	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null) {
			instance = new AMapNavi();
		}
		return instance;
	}

	public void setAMapNaviListener(AMapNaviListener listener) {
		this.listener = listener;
	}

	public void removeAMapNaviListener(AMapNaviListener listener) {
		if (this.listener == listener) {
			this.listener = null;
		}
	}

	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
			List<NaviLatLng> wayPoints, int strategy) {
		if (from == null || to == null || from.isEmpty() || to.isEmpty()) {
			handler.post(new Runnable() {
				public void run() {
					if (listener != null) {
						listener.onCalculateRouteFailure(ERROR_NO_POINTS);
					}
				}
			});
			return false;
		}
		List<NaviLatLng> points = new ArrayList<NaviLatLng>();
		points.add(from.get(0));
		if (wayPoints != null) {
			points.addAll(wayPoints);
		}
		points.add(to.get(0));
		List<AMapNaviStep> steps = new ArrayList<AMapNaviStep>();
		for (int i = 1; i < points.size(); i++) {
			NaviLatLng a = points.get(i - 1);
			NaviLatLng b = points.get(i);
			float length = AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
					new LatLng(b.getLatitude(), b.getLongitude()));
			steps.add(new AMapNaviStep(a, b, Math.round(length)));
		}
		naviPath = new AMapNaviPath(steps);
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onCalculateRouteSuccess();
				}
			}
		});
		return true;
	}

	public AMapNaviPath getNaviPath() {
		return naviPath;
	}
}
