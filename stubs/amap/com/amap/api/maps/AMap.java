/*
 * Stand-in for the AMap (Gaode) Android SDK, written for this project: the SDK and its
 * online services cannot run here. Only the members the app calls.
 */
package com.amap.api.maps;

import android.view.MotionEvent;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** The map of a MapView: it holds markers, route overlays and the camera span; it draws nothing. */
public class AMap {

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	final List<List<LatLng>> overlays = new ArrayList<List<LatLng>>();
	LatLng spanSouthWest;
	LatLng spanNorthEast;
	OnMapTouchListener touchListener;

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public void clear() {
		markers.clear();
		overlays.clear();
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	public List<MarkerOptions> getMapScreenMarkers() {
		return markers;
	}

	/** Adds a polyline overlay; used by the navigation RouteOverLay. */
	public void addPolyline(List<LatLng> points) {
		overlays.add(points);
	}

	/** Moves the camera so that the two corners are in view. */
	public void moveCamera(LatLng southWest, LatLng northEast) {
		spanSouthWest = southWest;
		spanNorthEast = northEast;
	}

	void dispatchTouch(MotionEvent event) {
		if (touchListener != null) {
			touchListener.onTouch(event);
		}
	}
}
