/*
 * Shows a fare estimate for the order held in the static CarOrderConfirmModule.currentOrder.
 * initViews fills the detail layout with that order's base fare and a zero surcharge, then starts
 * an asynchronous driving-route search over the order's stops. RouteSearchCallback, the registered
 * listener, closes the loading dialog and passes the route length in kilometres to updateFare.
 * updateFare then recomputes the over-distance charge and the total. Every price is read from that
 * shared order, so it must be set before initModule runs.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.suyun.order.Address;
import com.dalrator.sdk.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class FareEstimateModule extends SpotliveModule {
	TextView moneyText;
	TextView distanceText;
	RelativeLayout detailLayout;
	TextView titleText;
	TextView baseDistanceText;
	TextView baseMoneyText;
	TextView moreDistanceText;
	TextView moreMoneyText;
	RouteSearch routeSearch;
	/**
	 * Two points below the app-wide base size; applied to every label except the money text, which
	 * setPriceSpan formats.
	 */
	int textSize = AppConfig.baseTextSize - 2;
	RouteSearch.OnRouteSearchListener routeSearchListener;
	LoadingDialog loadingDialog;

	public FareEstimateModule(Context c) {
		super(c);
		// The listener is created here, before initViews, so it already exists when initViews
		// attaches it to the new RouteSearch.
		this.routeSearchListener = new RouteSearchCallback(this);
		loadingDialog = new LoadingDialog(c, 0);
	}

	@Override
	public void initModule(ActionEvent ae) {
		setTitle("车费预估");
		initViews();
	}

	@Override
	public void onModuleDestroy() {
		super.onModuleDestroy();
	}

	private void initViews() {
		routeSearch = new RouteSearch(context);
		routeSearch.setRouteSearchListener(routeSearchListener);
		detailLayout = (RelativeLayout) View.inflate(context, ResourceIds.getId("R.layout.suyun_order_details"), null);
		contentLayout.addView(detailLayout, layoutParams);
		moneyText = (TextView) findView(detailLayout, ResourceIds.getId("R.id.suyun_order_details_money"));
		titleText = (TextView) findView(detailLayout, ResourceIds.getId("R.id.suyun_order_details_all_title"));
		distanceText = (TextView) findView(detailLayout, ResourceIds.getId("R.id.suyun_order_details_all_distance"));
		baseDistanceText = (TextView) findView(detailLayout, ResourceIds.getId("R.id.suyun_order_details_base_distance"));
		baseMoneyText = (TextView) findView(detailLayout, ResourceIds.getId("R.id.suyun_order_details_base_money"));
		moreDistanceText = (TextView) findView(detailLayout, ResourceIds.getId("R.id.suyun_order_details_more_distance"));
		moreMoneyText = (TextView) findView(detailLayout, ResourceIds.getId("R.id.suyun_order_details_more_money"));
		titleText.setTextSize(textSize);
		distanceText.setTextSize(textSize);
		baseDistanceText.setTextSize(textSize);
		baseMoneyText.setTextSize(textSize);
		moreDistanceText.setTextSize(textSize);
		moreMoneyText.setTextSize(textSize);
		titleText.setText("总计行驶");
		baseDistanceText.setText("起步价(含" + CarOrderConfirmModule.currentOrder.baseDistance + "公里)");
		baseMoneyText.setText(CarOrderConfirmModule.currentOrder.baseMoney + "元");
		// Zero extra distance and charge are shown until a route result reaches updateFare and
		// overwrites them.
		moreDistanceText.setText("超里程费(超出0公里)");
		moreMoneyText.setText("0.0元");

		CarOrderConfirmModule.setPriceSpan(0, CarOrderConfirmModule.currentOrder.getAddress(), moneyText);

		// The search starts last, so every label the callback writes to has already been found.
		calculateRoute();
	}

	/**
	 * The extra distance is the mileage minus baseDistance, rounded to one decimal and clamped at
	 * zero. The charge is that extra times perKmPrice, rounded to zero decimals, and the total is
	 * charge plus baseMoney. Example: mileage 12.0, baseDistance 5 and perKmPrice 3 give an extra
	 * 7.0 and a charge of 21.0, so the total is 21 plus baseMoney. A mileage of 3.2 gives -1.8,
	 * which becomes 0, leaving only baseMoney.
	 */
	void updateFare(double mileage) {
		double extraDistance = AppEngine.round(new Double(mileage - CarOrderConfirmModule.currentOrder.baseDistance), 1);
		if (extraDistance < 0) {
			extraDistance = 0;
		}

		distanceText.setText(mileage + "公里");

		moreDistanceText.setText("超里程费(超出" + extraDistance + "公里)");

		double charge = AppEngine.round(new Double(extraDistance * CarOrderConfirmModule.currentOrder.perKmPrice), 0);
		moreMoneyText.setText(charge + "元");

		CarOrderConfirmModule.setPriceSpan(AppEngine.round(new Double(charge), 0) + CarOrderConfirmModule.currentOrder.baseMoney,
				CarOrderConfirmModule.currentOrder.getAddress(), moneyText);

	}

	/**
	 * The first stop is the start, the last is the end, and every stop between them becomes a via
	 * point in order; for example, stops A, B, C, D search A to D via B and C. With fewer than two
	 * stops no search runs and the initial labels stay.
	 */
	private void calculateRoute() {
		SuyunRoute details = CarOrderConfirmModule.currentOrder.getDetail();
		List<Address> path = details.getRoute();
		int count = path.size();
		if (count < 2) {
			return;
		}
		List<LatLonPoint> viaPoints = new ArrayList<LatLonPoint>();
		if (count > 2) {
			for (int n = 1; n < count - 1; ++n) {
				LatLonPoint p = new LatLonPoint(path.get(n).latitude, path.get(n).longitude);
				viaPoints.add(p);
			}
		}
		// The dialog opens only when a search is really sent, since RouteSearchCallback is where
		// it gets dismissed.
		if (loadingDialog != null && (!loadingDialog.isShowing()))
			loadingDialog.show();
		LatLonPoint startPoint = new LatLonPoint(path.get(0).latitude, path.get(0).longitude);
		LatLonPoint endPoint = new LatLonPoint(path.get(count - 1).latitude, path.get(count - 1).longitude);

		routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(new RouteSearch.FromAndTo(startPoint, endPoint),
				RouteSearch.DrivingShortDistance, viaPoints, null, ""));
	}

}
