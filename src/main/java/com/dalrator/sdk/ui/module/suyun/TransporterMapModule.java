/*
 * Shows the driver's and the user's positions on an AMap map and refreshes them while the screen
 * is visible. onModuleResume schedules a PollTask, passing 0 and 10000 to TimerHelper.schedule,
 * and each tick posts to LocationPollHandler. That handler runs a RouteRequestTask with the static
 * request values, and LocationResultListener passes the JSON reply to updateMarkers, which redraws
 * the markers. onModulePause cancels the timer and pauses the map, and onModuleDestroy releases
 * the map and icons. The static fields must be set before resume, because each poll reads them.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.system.TimerHelper;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

import java.util.TimerTask;

import org.json.JSONObject;

public class TransporterMapModule extends SpotliveModule {
	/**
	 * Read by LocationPollHandler on every poll and shared by all instances.
	 */
	public static String sessionId;
	public static String serviceType;
	public static String requestType;
	LinearLayout mapContainer;
	MapView mapView;

	AMap aMap;
	RouteRequestTask locationTask;

	MarkerOptions selfMarkerOptions;
	MarkerOptions driverMarkerOptions;

	BitmapDescriptor driverIcon;
	BitmapDescriptor passengerIcon;

	private TimerTask pollTask;

	private TimerHelper pollTimer;
	/**
	 * A Handler created without arguments binds to the looper of the thread constructing the
	 * module, so message handling happens on that thread.
	 */
	Handler messageHandler = new LocationPollHandler(this);

	public TransporterMapModule(Context c) {
		super(c);
	}

	@Override
	public void initModule(ActionEvent ae) {
		initMapView();
		loadIcons();
	}

	@Override
	public void onModulePause() {
		super.onModulePause();
		// Both references are cleared so the next resume builds a fresh timer and task.
		if (pollTimer != null && pollTask != null) {
			pollTimer.cancel();
			pollTimer = null;
			pollTask.cancel();
			pollTask = null;
		}
		if (mapView != null) {
			mapView.onPause();
		}
	}

	@Override
	public void onModuleResume() {
		super.onModuleResume();
		startPolling();
		if (mapView != null) {
			mapView.onResume();
		}

	}

	@Override
	public void onModuleDestroy() {
		super.onModuleDestroy();
		if (mapView != null) {
			mapView.removeAllViews();
			mapView.onDestroy();
		}
		if (passengerIcon != null) {
			passengerIcon.recycle();
		}
		if (driverIcon != null) {
			driverIcon.recycle();
			driverIcon = null;
		}
	}

	private void startPolling() {
		pollTimer = new TimerHelper();
		pollTask = new PollTask(this);
		pollTimer.schedule(pollTask, 0, 10000);
	}

	private void initMapView() {
		mapContainer = (LinearLayout) View.inflate(context, ResourceIds.getId("R.layout.suyun_map"), null);
		contentLayout.addView(mapContainer, layoutParams);
		mapView = (MapView) findView(mapContainer, ResourceIds.getId("R.id.suyun_map"));
		aMap = mapView.getMap();
	}

	private void loadIcons() {
		passengerIcon = BitmapDescriptorFactory.fromResource(ResourceIds.getId("R.drawable.suyun_map_chengke"));
		driverIcon = BitmapDescriptorFactory.fromResource(ResourceIds.getId("R.drawable.suyun_map_siji"));
	}

	/**
	 * Reads "transporter" and "user" objects from the reply. An empty string or "[]" means no
	 * position, and a missing transporter key gives a fixed position. If both positions are
	 * missing, or the reply fails to parse, the map keeps the markers from the last successful
	 * poll.
	 */
	final void updateMarkers(String js) {
		// driverIcon is nulled in onModuleDestroy, so replies arriving after destroy are dropped
		// here.
		if (driverIcon == null) {
			return;
		}
		LatLng driverPosition;
		LatLng passengerPosition;
		try {
			JSONObject json = new JSONObject(js);
			driverPosition = null;
			passengerPosition = null;
			if (json.has("transporter")) {
				String data = json.getString("transporter");
				// The value is checked as a string first, so an empty or "[]" value leaves the
				// position null instead of reaching getJSONObject.
				if (!data.equals("") && !"[]".equals(data)) {
					JSONObject object = json.getJSONObject("transporter");
					double latitude = object.getDouble("latitude");
					double longitude = object.getDouble("longitude");
					driverPosition = new LatLng(latitude, longitude);

				}
			} else {
				// A reply without a transporter key places the driver marker at this fixed
				// coordinate.
				driverPosition = new LatLng(40.009237333598, 116.41815558828);
			}

			if (json.has("user")) {
				String data = json.getString("user");
				// Unlike the driver, a missing user key gives no fallback and leaves the user
				// position null.
				if (!data.equals("") && !"[]".equals(data)) {
					JSONObject object = json.getJSONObject("user");
					double latitude = object.getDouble("latitude");
					double longitude = object.getDouble("longitude");
					passengerPosition = new LatLng(latitude, longitude);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (driverPosition == null && passengerPosition == null) {
			return;
		}
		// Removes every earlier marker, so each poll redraws the markers it has positions for.
		aMap.clear();

		if (driverPosition != null) {
			driverMarkerOptions = new MarkerOptions();
			driverMarkerOptions.anchor(0.5f, 0.5f);
			driverMarkerOptions.position(driverPosition);
			driverMarkerOptions.title("司机");
			driverMarkerOptions.icon(driverIcon).draggable(true).period(50);
			aMap.addMarker(driverMarkerOptions);
		}

		// Without a user position the own marker falls back to the driver's position
		selfMarkerOptions = new MarkerOptions();
		selfMarkerOptions.anchor(0.5f, 0.5f);
		selfMarkerOptions.position(passengerPosition != null ? passengerPosition : driverPosition);
		selfMarkerOptions.title("自己");
		selfMarkerOptions.icon(passengerIcon).draggable(true).period(50);
		aMap.addMarker(selfMarkerOptions);
	}

}
