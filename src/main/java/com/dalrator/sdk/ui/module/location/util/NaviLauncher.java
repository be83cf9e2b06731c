/*
 * Opens SimpleNaviActivity with a destination latitude and longitude.
 */
package com.dalrator.sdk.ui.module.location.util;

import android.content.Context;
import android.content.Intent;

import com.dalrator.sdk.ui.stage.SimpleNaviActivity;

public class NaviLauncher {
	public static void startNavigation(Context context, double lat, double lon) {
		Intent intent = new Intent(context, SimpleNaviActivity.class);
		// The coordinates travel as double extras under these keys, so the receiving activity must
		// read the same key names.
		intent.putExtra("naviEndLatKey", lat);
		intent.putExtra("naviEndLonKey", lon);
		context.startActivity(intent);

	}
}
