/*
 * Shows a pull-to-refresh list of drivers near the device's AMap location. initModule sets the
 * title, adds the list with a DriverAdapter, starts a location request through LocationHelper and
 * registers a refresh listener. NearbyDriverLocationCallback, NearbyRefreshListener and
 * AppendListLoadCallback receive the location, refresh and response events, and
 * requestNearbyDrivers sends the lookup. searchDrivers replaces the drivers list, sorted by
 * distance when location is set. The adapter reads the drivers field on every call, so a
 * reassigned list shows on the next redraw.
 */
package com.dalrator.sdk.ui.module.audit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.audit.model.DriverInfo;
import com.dalrator.sdk.ui.module.audit.task.ApiRequestTask;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.location.util.GeoUtils;
import com.dalrator.sdk.ui.module.location.util.LocationHelper;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.RefreshListView;
import com.dalrator.sdk.ui.view.TextView_Login;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyDriverModule extends SpotliveModule {
	
	DriverAdapter adapter;
	/**
	 * The device's own position, used for row distances and for sorting in searchDrivers; while it
	 * is null, distances are hidden and rows keep the parsed order.
	 */
	AMapLocation location;
	/**
	 * Raw list of DriverInfo rows; searchDrivers swaps in a new instance, so anyone holding the
	 * old reference sees it emptied.
	 */
	List drivers;
	LocationHelper locationHelper;
	/**
	 * Row padding in pixels; the constructor replaces it with a fraction of the screen width.
	 */
	int padding = 1;
	
	public NearbyDriverModule(Context context) {
		super(context);
		listView = new RefreshListView(context);
		// Divider thickness from AppEngine.scaledSize, truncated to whole pixels by the int cast.
		int size = (int) AppEngine.scaledSize(1f, 0f, 0f);
		listView.setDivider(new ColorDrawable(Color.GRAY));
		listView.setDividerHeight(size);
		// One eightieth of the screen width, e.g. a 1080 px screen gives 1080/80 = 13.5, truncated
		// to 13 px on every side of each row.
		padding = SpotliveTabBarRootActivity.getScreenWidth() / 80;
		drivers = new ArrayList();
	}
	
	/**
	 * Holds a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	class DriverViewHolder {
		SpotliveImageView icon;
		TextView_Login name;
		TextView_Login carNum;
		TextView_Login distance;
		SpotliveImageView rightIcon;
	}

	class DriverAdapter extends BaseAdapter {
		final NearbyDriverModule module = NearbyDriverModule.this;
		
		/**
		 * A single params object per adapter is shared by the icon of every row.
		 */
		LinearLayout.LayoutParams iconParams;
		LinearLayout.LayoutParams rightIconParams;

		public DriverAdapter() {
			// Square icons of a fifth and an eighth of the screen width; on a 1080 px screen they
			// are 216 px and 135 px.
			int size = SpotliveTabBarRootActivity.getScreenWidth() / 5;
			int rightSize = SpotliveTabBarRootActivity.getScreenWidth() / 8;
			iconParams = new LinearLayout.LayoutParams(size, size);
			rightIconParams = new LinearLayout.LayoutParams(rightSize, rightSize);
		}

		@Override
		public int getCount() {
			return drivers.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the DriverInfo, and getItemId is always 0,
			// so callers that need the driver must index drivers directly.
			return position;
		}

		@Override
		public long getItemId(int id) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DriverViewHolder holder = null;
			// A fresh row is inflated by resource name and styled once; a recycled row keeps that
			// styling and only its content is rebound below.
			if (convertView == null) {
				holder = new DriverViewHolder();
				String layoutName = "R.layout.wlsj_driver_nearby_item";
				convertView = View.inflate(context,
						ResourceIds.getId(layoutName),
						null);
				holder.icon = (SpotliveImageView) convertView
						.findViewById(ResourceIds.getId("R.id.driver_nearby_item_icon"));
				holder.icon.setLayoutParams(iconParams);
				holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.name = (TextView_Login) convertView
						.findViewById(ResourceIds.getId("R.id.driver_nearby_item_name"));
				holder.carNum = (TextView_Login) convertView
						.findViewById(ResourceIds.getId("R.id.driver_nearby_item_carnum"));
				holder.distance = (TextView_Login) convertView
						.findViewById(ResourceIds.getId("R.id.driver_nearby_dis"));
				holder.rightIcon = (SpotliveImageView) convertView
						.findViewById(ResourceIds
								.getId("R.id.driver_nearby_item_right_icon"));
				holder.rightIcon
						.setImageResource(ResourceIds
								.getId("R.drawable.wlsj_nearby_phone_icon"));
				holder.rightIcon.setLayoutParams(rightIconParams);
				holder.name.setTextColor(Color.BLACK);
				holder.distance.setTextColor(Color.GRAY);
				convertView.setPadding(padding, padding, padding, padding);
				convertView.setTag(holder);
			} else {
				holder = (DriverViewHolder) convertView.getTag();
			}
			DriverInfo item = (DriverInfo) drivers.get(position);
			holder.name.setText(item.item.getName());
			// The distance text appears only once location is set; otherwise GONE removes it from
			// the layout.
			if (location != null) {
				LatLng point1 = new LatLng(location.getLatitude(), location.getLongitude());
				LatLng point2 = new LatLng(item.latitude, item.longitude);
				holder.distance.setText("距离 : " + GeoUtils.distanceKilometers(point1, point2) + "km");
				Logger.log("计算距离", item.item.getLocationInfo());
				Logger.log("计算距离", "point1 => lat = "  +point1.latitude+ " lon = " +point1.longitude);
				Logger.log("计算距离", "point2 => lat = "  +point2.latitude+ " lon = " +point2.longitude);
				holder.distance.setVisibility(View.VISIBLE);
			} else {
				holder.distance.setVisibility(View.GONE);
			}
			String licensePlate = item.item.getPlateNumber();
			// Null, empty or the literal text "null" all fall back to the "暂无" placeholder.
			if (licensePlate == null || licensePlate.equals("") || licensePlate.equals("null")) {
				licensePlate = "暂无";
			}
			holder.carNum.setText("车牌号 : " + licensePlate);
			String iconId = item.item.getAvatarId();
			int tmpId = 0;
			try {
				// A missing or non-numeric avatar id leaves tmpId at 0, which keeps the default
				// icon.
				tmpId = Integer.parseInt(iconId);
			} catch (Exception e) {
			}
			String defaultIconID = "R.drawable.profile";
			if (AppVariant.isCustomBuild()) {
				defaultIconID = "R.drawable.wuliushijie_default_icon";
			}
			// The default icon is set on every bind, so a recycled row does not keep the previous
			// driver's avatar when this driver has none.
			holder.icon.setImageResource(ResourceIds.getId(defaultIconID));
			// only a positive avatar id has an image to load; otherwise the default icon stays
			if (tmpId > 0) {
				// The image request is keyed by the driver's item id, while the URL is built from
				// the avatar id string.
				ImageRequest loadImagerequest = AppEngine.createImageRequest(item.item.getId() + "", "1", AppConfig.imageRequestParam, "avatar", "0_0");
                String url = AppEngine.buildImageUrl(context, iconId, loadImagerequest);
	            holder.icon.loadImage("true", url, loadImagerequest, null, ResourceIds.getId(defaultIconID));
			}
			// A new listener on each bind captures this row's DriverInfo, so a recycled row acts
			// on the driver it currently shows.
			holder.rightIcon.setOnClickListener(new CallPhoneClickListener(this, item));
			return convertView;
		}
	}
	
	@Override
	public void initModule(ActionEvent actionEvent){
		this.event = actionEvent;
		if (listView != null) {
			listView.setHeaderDividersEnabled(false);
		}
		// The title comes from the item configured for the event's ids, falling back to "附近车主"
		// when no item is found.
		Item item = AppEngine.findItem(actionEvent.getItemId(), actionEvent.getParentId());
		if (item == null) {
			setTitle("附近车主");
		} else {
			setTitle(item.getTitle());
		}
		setupListView();
		initLocationHelper();
		listView.setOnRefreshListener(new NearbyRefreshListener(this));
	}
	
	@Override
	public void onModuleDestroy() {
		super.onModuleDestroy();
		// locationHelper is only assigned in initLocationHelper, so this relies on initModule
		// having run first.
		locationHelper.stopLocating();
	}
	
	final void initLocationHelper() {
		// Repeat calls reuse the existing helper and only issue a new location request.
		if (locationHelper == null) {
			locationHelper = new LocationHelper(context);
		}
		locationHelper.requestLocation(new NearbyDriverLocationCallback(this));
	}
	
	private void setupListView() {
		// The adapter is created here, so it stays null until initModule calls this.
		contentLayout.addView(listView, layoutParams);
		adapter = new DriverAdapter();
		listView.bindAdapter(adapter);
	}
	
	void requestNearbyDrivers(AMapLocation location) {
		ApiRequestTask task = new ApiRequestTask(this.context);
		// The body carries the given fix as latitude and longitude plus a fixed radius sent as the
		// string "30000"; a put failure is only logged and the request still goes out.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("latitude", location.getLatitude());
			jsonObject.put("longitude", location.getLongitude());
			jsonObject.put("radius", "30000");
		} catch (JSONException e) {
			e.printStackTrace();
		}
        task.setRequest(AppConfig.nearbyDriversUrl, jsonObject);
        task.setCallback(new AppendListLoadCallback(this));
        task.execute();
	}
	
	// parses the response and, when the own location is known, sorts the drivers by distance
	final void searchDrivers(String responseString) {
		// The old list is emptied before the field is replaced, so the previous instance holds no
		// stale drivers.
		drivers.clear();
		drivers = DriverInfo.parseList(responseString);
		if (location != null) {
			LatLng curPoint = new LatLng(location.getLatitude(), location.getLongitude());
			drivers = GeoUtils.sortByDistance(drivers, curPoint);
		}
	}
	
}
