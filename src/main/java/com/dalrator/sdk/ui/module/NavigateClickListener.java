/*
 * Starts navigation to the latitude and longitude of MapDetailsModule.poiInfo, using the owning
 * module's context.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.location.util.NaviLauncher;

/**
 * 导航按钮点击监听
 */
class NavigateClickListener implements View.OnClickListener{
	final MapDetailsModule owner;

	NavigateClickListener(MapDetailsModule director) {
		owner = director;
	}

	@Override
	public void onClick(View view) {
		// Taps that ClickGuard rejects do nothing.
		if (ClickGuard.canClick()) {
			// Both come from the shared point, which onModuleDestroy clears.
			NaviLauncher.startNavigation(owner.context,
					MapDetailsModule.poiInfo.getLatitude(),
					MapDetailsModule.poiInfo.getLongitude());
		}
	}
}
