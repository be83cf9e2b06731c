/*
 * Builds its layout in code, a status line above a map, marks the destination, then asks the
 * shared AMapNavi for a driving route from the last known position. The result arrives through
 * onCalculateRouteSuccess, which draws the path and its length in kilometres, or
 * onCalculateRouteFailure, which shows a failure text; the other navigation callbacks do nothing.
 * The MapView is told of each lifecycle step, so onCreate, onResume, onPause and onDestroy forward
 * to it.
 */
package com.dalrator.sdk.ui.stage;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.dalrator.sdk.engine.LocationService;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.handler.LocationInfo;

/**
 * Drives the user from the current position to the point given in the extras "naviEndLatKey"
 * and "naviEndLonKey": the map's navigation computes the driving route, which is drawn on the
 * map with its length.
 */
public class SimpleNaviActivity extends Activity implements AMapNaviListener {

	MapView mapView;
	TextView routeText;
	NaviLatLng end;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra defaults to 0, so without both extras the target is latitude 0,
		// longitude 0.
		end = new NaviLatLng(getIntent().getDoubleExtra("naviEndLatKey", 0),
				getIntent().getDoubleExtra("naviEndLonKey", 0));
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		routeText = new TextView(this);
		routeText.setPadding(16, 16, 16, 16);
		// This text stays until one of the route callbacks replaces it.
		routeText.setText(ResourceIds.getId("R.string.uibase_navi_computing"));
		root.addView(routeText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mapView = new MapView(this);
		// The map view gets the saved state in its own onCreate before the map is used below.
		mapView.onCreate(savedInstanceState);
		// Height 0 with weight 1 lets the map take all the height the text line leaves.
		root.addView(mapView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);
		mapView.getMap().addMarker(new MarkerOptions().position(new LatLng(end.getLatitude(), end.getLongitude())));

		LocationInfo here = LocationService.getCurrentLocation();
		List<NaviLatLng> from = new ArrayList<NaviLatLng>();
		// The position is held as text; a null or non-numeric value makes parseDouble throw and
		// onCreate fails.
		from.add(new NaviLatLng(Double.parseDouble(here.getLatitude()), Double.parseDouble(here.getLongitude())));
		List<NaviLatLng> to = new ArrayList<NaviLatLng>();
		to.add(end);
		AMapNavi navi = AMapNavi.getInstance(this);
		// The listener is set before the request so the route result comes back to this page.
		navi.setAMapNaviListener(this);
		// No waypoints are passed (null) and the default driving strategy is used.
		navi.calculateDriveRoute(from, to, null, AMapNavi.DrivingDefault);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The navigation object comes from getInstance and is not owned by this page, so its
		// listener is removed before the map is torn down.
		AMapNavi.getInstance(this).setAMapNaviListener(null);
		mapView.onDestroy();
		super.onDestroy();
	}

	public void onCalculateRouteSuccess() {
		AMapNaviPath path = AMapNavi.getInstance(this).getNaviPath();
		RouteOverLay overlay = new RouteOverLay(mapView.getMap(), path);
		overlay.addToMap();
		overlay.zoomToSpan();
		// Sums the steps' lengths in metres; steps of 1200 and 2350 give 3550, passed on as 3.55
		// kilometres.
		int metres = 0;
		for (AMapNaviStep step : path.getSteps())
			metres += step.getLength();
		// Dividing by 1000f keeps the fraction; an int division would drop it.
		routeText.setText(getString(ResourceIds.getId("R.string.uibase_navi_route"), metres / 1000f));
	}

	public void onCalculateRouteFailure(int errorCode) {
		// The error code is not shown; only the failure text replaces the computing text.
		routeText.setText(ResourceIds.getId("R.string.uibase_navi_failed"));
	}

	// the turn-by-turn callbacks: this page shows the route only

	public void onInitNaviFailure() {
	}

	public void onInitNaviSuccess() {
	}

	public void onStartNavi(int type) {
	}

	public void onTrafficStatusUpdate() {
	}

	public void onLocationChange(AMapNaviLocation location) {
	}

	public void onGetNavigationText(int type, String text) {
	}

	public void onEndEmulatorNavi() {
	}

	public void onArriveDestination() {
	}

	public void onReCalculateRouteForYaw() {
	}

	public void onReCalculateRouteForTrafficJam() {
	}

	public void onArrivedWayPoint(int index) {
	}

	public void onGpsOpenStatus(boolean enabled) {
	}

	public void onNaviInfoUpdated(AMapNaviInfo info) {
	}

	public void onNaviInfoUpdate(NaviInfo info) {
	}
}
