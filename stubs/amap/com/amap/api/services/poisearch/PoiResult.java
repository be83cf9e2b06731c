/*
 * Stand-in for the AMap (Gaode) Android SDK, written for this project: the SDK and its
 * online services cannot run here. Only the members the app calls.
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {

	ArrayList<PoiItem> pois;

	PoiResult(ArrayList<PoiItem> pois) {
		this.pois = pois;
	}

	public ArrayList<PoiItem> getPois() {
		return pois;
	}
}
