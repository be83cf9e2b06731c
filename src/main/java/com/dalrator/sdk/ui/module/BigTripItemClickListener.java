/*
 * When a bus-trip row is tapped in the Suyun variant, copies the trip's price fields and name into
 * the static OrderInfo fields, stores the trip in BigTripListModule.selectedTrip and opens a fixed
 * engine item; in other variants the tap does nothing.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.tools.merchant.CarInfo;
import com.dalrator.sdk.tools.merchant.GroupPrice;
import com.dalrator.sdk.ui.module.suyun.OrderInfo;

import java.util.List;

/**
 * 大巴查询列表项点击监听
 */
class BigTripItemClickListener implements AdapterView.OnItemClickListener{
	final BigTripListModule owner;

	BigTripItemClickListener(BigTripListModule module) {
		owner = module;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The position indexes owner.trips directly, because this list has no header rows.
		CarInfo trip = (CarInfo) owner.trips.get(position);
		if (AppVariant.isSuyunApp()) {
			List schedules = trip.getPriceInfo().getGroupPrices();
			// A trip without group prices is ignored, and OrderInfo and selectedTrip stay as they
			// were.
			if (schedules.size() == 0)
				return;

			OrderInfo.startLatitude = trip.getPriceInfo().getBasePrice().value;
			OrderInfo.startLongitude = ((GroupPrice) schedules.get(0)).minimumQuantity;
			OrderInfo.radius = ((GroupPrice) schedules.get(0)).groupPrice;
			OrderInfo.cityName = trip.getName();
			BigTripListModule.selectedTrip = trip;
			AppEngine.openItem(null, null, 100000053, "",
					null, AppConfig2.prefs, owner.context);
		}
	}
	
}
