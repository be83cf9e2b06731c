/*
 * Distance helpers built on AMap's straight-line distance, plus an in-place sort that puts
 * DriverInfo entries nearest to a base point first.
 */
package com.dalrator.sdk.ui.module.location.util;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ui.module.audit.model.DriverInfo;

import java.util.List;

public class GeoUtils {

	public static double distanceMeters(LatLng from, LatLng to) {
		// AMap returns the distance in meters as a float, which is widened to Double before
		// AppEngine.round.
		float distance = AMapUtils.calculateLineDistance(from, to);
		return AppEngine.round(Double.valueOf(distance));
	}

	public static double distanceKilometers(LatLng from, LatLng to) {
		float distance = AMapUtils.calculateLineDistance(from, to);
		// The division is in float, so 1500 m gives 1.5 before rounding.
		return AppEngine.round(Double.valueOf(distance / 1000));
	}

	/**
	 * Sorts the list in place and returns that same list object. Every element must be a
	 * DriverInfo, or null.
	 */
	public static List sortByDistance(List list, LatLng basePoint) {
		insertionSortByDistance(list, basePoint, false);
		return list;
	}

	private static void insertionSortByDistance(List list, LatLng basePoint,
			boolean desc) {
		boolean swap;
		int length = list.size();
		// Insertion sort: each element from index 1 moves left while it is strictly closer than
		// the element before it.
		for (int i = 1; i < length; i++) {
			for (int j = i; j > 0; j--) {
				DriverInfo driver = (DriverInfo) list.get(j);
				DriverInfo preDriver = (DriverInfo) list.get(j - 1);
				// A null on either side stops that element's move, so nulls act as barriers it
				// cannot pass.
				if (driver != null && preDriver != null) {

					LatLng driver_latlng = new LatLng(driver.latitude,
							driver.longitude);
					LatLng preDriver_latlng = new LatLng(
							preDriver.latitude, preDriver.longitude);
					// Distances are recomputed for every comparison. Because the comparison is
					// strict, equal distances never swap and keep their original order.
					swap = desc ? (distanceMeters(basePoint, driver_latlng) > distanceMeters(
							basePoint, preDriver_latlng)) : (distanceMeters(
							basePoint, driver_latlng) < distanceMeters(
							basePoint, preDriver_latlng));
				} else {
					swap = false;
				}
				// 交換 j和j-1元素的位置

				if (swap) {
					DriverInfo t = (DriverInfo) list.get(j);
					list.set(j, (DriverInfo) list.get(j - 1));
					list.set(j - 1, t);
				} else {
					// The left part is already sorted, so the first non-swap ends this element's
					// pass.
					break;
				}
			}
		}
	}
}
