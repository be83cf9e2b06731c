/*
 * Gets a single location fix through AMap's LocationManagerProxy, shows a loading dialog while it
 * waits, and passes the outcome to the caller's LocationCallback. The caller provides the callback
 * in requestLocation and later calls stopLocating to release the proxy.
 */
package com.dalrator.sdk.ui.module.location.util;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.view.LoadingDialog;

/**
 * <b>功能：</b>地址定位<br/>
 * <b>使用方法：</b><br/>
 * 1.调用 new LocationHelper(context) 创建实例</br> 2.调用 requestLocation(callback) 请求定位；</br>
 * 3.定位结束后调用 stopLocating();
 */
public class LocationHelper {

	public interface LocationCallback {
		public void onLocationReceived(AMapLocation location);

		public void onLocationFailed();
	}

	/**
	 * Created and shown by requestLocation, then dismissed by the first result.
	 */
	LoadingDialog dialog;
	Context context;
	LocationCallback callback;

	public LocationHelper(Context context) {
		this.context = context;
	}

	private void startLocating() {
		mListener = new LocationListenerImpl();
		locationManagerProxy = LocationManagerProxy.getInstance(context);
		locationManagerProxy.requestLocationData("",
				-1, 15, mListener);
		locationManagerProxy.setGpsEnable(true);
	}

	private LocationListenerImpl mListener;
	private LocationManagerProxy locationManagerProxy;

	/**
	 * 请求地址定位。
	 */
	public void requestLocation(LocationCallback callback) {
		// The callback is stored before locating starts, so an early result still finds it.
		this.callback = callback;
		startLocating();
		// The dialog is created after the request has started, so the listener checks that it is
		// non-null and showing before dismissing it.
		dialog = new LoadingDialog(context, 0);
		dialog.show();
	}

	/**
	 * Receives results from AMap and translates them into LocationCallback calls.
	 */
	class LocationListenerImpl implements AMapLocationListener {

		@Override
		public void onLocationChanged(AMapLocation location) {
			// The dialog is dismissed first, so the user sees it close whether the fix succeeded
			// or failed.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// A null location is reported as a failure rather than passed on.
			if (location == null) {
				Logger.log("", "location 为空");

				if (callback != null) {
					callback.onLocationFailed();
				}
			} else {
				if (callback != null) {
					callback.onLocationReceived(location);
				}
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		/**
		 * The plain Android overload is left empty, so only the AMap overload above delivers
		 * results.
		 */
		@Override
		public void onLocationChanged(Location location) {

		}

	}

	/**
	 * Unregisters the listener and destroys the proxy. Setting the field to null makes a second
	 * call do nothing.
	 */
	public void stopLocating() {
		if (locationManagerProxy != null) {
			locationManagerProxy.removeUpdates(mListener);
			locationManagerProxy.destory();
		}
		locationManagerProxy = null;
	}

}
