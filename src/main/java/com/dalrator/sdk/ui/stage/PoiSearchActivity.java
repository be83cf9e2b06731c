/*
 * Screen for searching points of interest with the AMap PoiSearch service and returning a chosen
 * one. initViews builds the search bar, back button and result list and applies theme colors by
 * app variant or app id; key input and touches on the search field, result clicks and the back
 * button are each handed to a separate listener class that takes this activity. The adapter holds
 * the same list object as results, so changes to results show once the adapter is notified, and a
 * chosen value is stored through access$2400 as an intent extra with RESULT_OK.
 */
package com.dalrator.sdk.ui.stage;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ui.stage.base.DalratorActivity;
import com.dalrator.sdk.ui.view.EditText_Login;
import com.dalrator.sdk.ui.view.RelativeLayout_Login;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchActivity extends DalratorActivity {

	EditText_Login searchKey;
	RelativeLayout_Login searchLayout;
	LinearLayout mainLayout;
	TextView searchingNotify;
	ImageView backButton;
	LinearLayout.LayoutParams backParams;

	ListView resultList;
	List results;
	PoiAdapter adapter;

	/**
	 * Created at construction with this activity, so it already exists when onCreate runs.
	 */
	PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearchResultListener(this);

	PoiSearch poiSearch;

	/**
	 * Static and public, so one value is shared by all instances and readable from other classes.
	 */
	public static String defaultCity = "北京";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceIds.getId("R.layout.poi_search"));

		initViews();

	}

	private void initViews() {
		// The list must exist before it is handed to the adapter below, since getCount calls size
		// on it.
		results = new ArrayList();

		searchKey = (EditText_Login) findViewById(ResourceIds
				.getId("R.id.poi_search_key"));
		// Search text is two units smaller than the global AppConfig.textSize.
		searchKey.setTextSize(AppConfig.textSize - 2);
		searchLayout = (RelativeLayout_Login) findViewById(ResourceIds
				.getId("R.id.poi_search_layout"));
		if (AppVariant.isEditTextStyle()) {
			searchLayout.setBackgroundResource(ResourceIds
					.getId("R.drawable.bg_edittext_wlsj"));
		}
		mainLayout = (LinearLayout) findViewById(ResourceIds
				.getId("R.id.poi_search_main"));
		searchingNotify = (TextView) findViewById(ResourceIds
				.getId("R.id.poi_searching_notify"));
		searchingNotify.setText("搜索中...");
		// The searching notice starts hidden.
		searchingNotify.setVisibility(View.GONE);

		searchingNotify.setTextColor(ThemeColors.notifyTextColor);
		searchingNotify.setTextSize(AppConfig.textSize);

		backButton = (ImageView) findViewById(ResourceIds
				.getId("R.id.poi_search_back"));
		// The back button is a square at 70 percent of the bar height; a bar height of 100 gives
		// 70 by 70, and integer division truncates, so 45 gives 31.
		int w = AppConfig.barHeight * 7 / 10;
		int h = AppConfig.barHeight * 7 / 10;
		backParams = new LinearLayout.LayoutParams(w, h);
		backParams.gravity = Gravity.CENTER_VERTICAL;
		backButton.setLayoutParams(backParams);
		setupBackButton(backButton);
		// adjust theme colors
		if (AppVariant.isCarStyle()) {
			// The first matching variant or app id wins; when none match, the background keeps its
			// layout value and the notice keeps notifyTextColor.
			mainLayout.setBackgroundColor(ThemeColors.carBackground);
			searchingNotify.setTextColor(ThemeColors.lightTextColor);
		} else if (AppVariant.isCarAltStyle()) {
			mainLayout.setBackgroundColor(ThemeColors.carAltBackground);
			searchingNotify.setTextColor(ThemeColors.lightTextColor);
		} else if (AppConfig2.appId.equals("APP_ID_PLACEHOLDER_1")) {
			mainLayout.setBackgroundColor(ThemeColors.brandBackgroundOne);
			searchingNotify.setTextColor(ThemeColors.lightTextColor);
		} else if (AppConfig2.appId.equals("APP_ID_PLACEHOLDER_2")) {
			mainLayout.setBackgroundColor(ThemeColors.brandBackgroundTwo);
			searchingNotify.setTextColor(ThemeColors.lightTextColor);
		}
		// mainLayout is forced to full width and exactly AppConfig.barHeight tall, replacing its
		// layout params.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.barHeight);
		mainLayout.setLayoutParams(params);

		// Key input on the search field goes to PoiSearchKeyListener and touches to
		// PoiSearchTouchListener, both bound to this activity.
		searchKey.setSearchListener(new PoiSearchKeyListener(this));

		searchKey.setOnTouchListener(new PoiSearchTouchListener(this));

		resultList = (ListView) findViewById(ResourceIds
				.getId("R.id.poi_search_listview"));
		adapter = new PoiAdapter();
		adapter.setItems(results);
		resultList.setAdapter(adapter);
		AppEngine.fixListViewHeight(resultList);
		resultList.setOnItemClickListener(new PoiItemClickListener(this));
	}

	private void setupBackButton(ImageView back) {
		back.setEnabled(true);
		back.setClickable(true);
		// Car, alternate car and edit-text styles share the car back icon; every other variant
		// uses the default icon.
		if (AppVariant.isCarStyle() || AppVariant.isCarAltStyle() || AppVariant.isEditTextStyle()) {
			back.setImageResource(ResourceIds.getId("R.drawable.back_icon_car"));
		} else {
			back.setImageResource(ResourceIds.getId("R.drawable.back_icon"));
		}
		back.setOnClickListener(new PoiBackClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// static entry point to setResultExtra
	static void access$2400(PoiSearchActivity activity, String key, String value) {
		// Gives other classes in the package access to the private setResultExtra.
		activity.setResultExtra(key, value);
	}

	private void setResultExtra(String key, String value) {
		// Reuses the intent that started this activity as the result data, so any extras it
		// already carried are returned along with the new key.
		Intent data = getIntent();
		data.putExtra(key, value);
		// Each call resets the result to RESULT_OK with the updated intent; finishing the activity
		// is left to the caller.
		setResult(RESULT_OK, data);
	}

	static class PoiViewHolder {
		TextView nameView;
		TextView addressView;
	}

	class PoiAdapter extends BaseAdapter {
		/**
		 * Starts as an empty list so getCount works before setItems; setItems then replaces it by
		 * reference.
		 */
		List items = new ArrayList();

		public PoiAdapter() {
		}

		public void setItems(List items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PoiViewHolder viewHolder = null;
			// A fresh row is inflated and styled only when no recycled view is offered; recycled
			// rows reuse the holder stored in their tag.
			if (convertView == null) {
				viewHolder = new PoiViewHolder();
				convertView = View.inflate(PoiSearchActivity.this,
						ResourceIds.getId("R.layout.poi_search_item"), null);
				viewHolder.nameView = (TextView) convertView.findViewById(ResourceIds
						.getId("R.id.search_popup_item_name"));
				viewHolder.addressView = (TextView) convertView
						.findViewById(ResourceIds
								.getId("R.id.search_popup_item_address"));
				convertView.setTag(viewHolder);
				viewHolder.nameView
						.setTextSize(AppConfig.textSize - 3);
				// The address line is two units smaller than the name line, which is itself three
				// below AppConfig.textSize.
				viewHolder.addressView.setTextSize(AppConfig.textSize - 5);
				viewHolder.nameView.setTextColor(getResources().getColor(
						ResourceIds.getId("R.color.screen_title")));
				viewHolder.addressView.setTextColor(AppConfig.secondaryTextColor);
			} else {
				viewHolder = (PoiViewHolder) convertView.getTag();
			}
			// Each item must be a PoiItem or the cast throws.
			PoiItem data = (PoiItem) items.get(position);
			String cityName = data.getCityName();
			String adName = data.getAdName();
			String name;
			// cityName is joined directly with adName only when the two differ, and shown once
			// when equal; a null cityName would make equals throw.
			if (!cityName.equals(adName)) {
				name = cityName + adName;
			} else {
				name = cityName;
			}
			viewHolder.nameView.setText(name);
			// The second line shows the item's title.
			viewHolder.addressView.setText(data.getTitle());

			return convertView;
		}
	}
}
