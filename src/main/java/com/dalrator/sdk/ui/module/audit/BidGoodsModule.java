/*
 * Shows the goods a driver has bid on. initModule adds a ListView backed by BidGoodsAdapter, then
 * loadGoods sends an ApiRequestTask to AppConfig.bidGoodsUrl with a null body.
 * EmptyRequestListener replaces the goods field with the parsed CarInfo list, switches between the
 * empty message and the list, and notifies the adapter. The adapter reads goods on every call, so
 * swapping the whole list is enough to redraw.
 */
package com.dalrator.sdk.ui.module.audit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.pay.TimeFormatter;
import com.dalrator.sdk.tools.merchant.CarInfo;
import com.dalrator.sdk.ui.module.audit.model.OrderUtils;
import com.dalrator.sdk.ui.module.audit.task.ApiRequestTask;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.suyun.AddressListAdapter;
import com.dalrator.sdk.ui.view.AyListView;

import java.util.ArrayList;
import java.util.List;

public class BidGoodsModule extends SpotliveModule{
	ApiRequestTask loader;
	ListView goodsList;
	/**
	 * Starts empty so getCount returns 0 until the load finishes; the listener assigns a new list
	 * rather than filling this one.
	 */
	List goods = new ArrayList();
	BidGoodsAdapter adapter = new BidGoodsAdapter();
	
	public BidGoodsModule(Context context) {
		super(context);
	}
	
	@Override
	public void initModule(ActionEvent event){
		setTitle("司机竞标商品列表");
		goodsList = new ListView(context);
		contentLayout.addView(goodsList, layoutParams);
		// The adapter is attached before loadGoods so the listener's notifyDataSetChanged reaches
		// a bound list.
		goodsList.setAdapter(adapter);
		loadGoods();
	}
	
	private void loadGoods(){
		// A new task is made per call; the field keeps only the latest one.
		loader = new ApiRequestTask(context);
		loader.setRequest(AppConfig.bidGoodsUrl, null);
		loader.setCallback(new EmptyRequestListener(this));
		loader.execute();
	}
	
	final void showEmpty() {
		showEmptyView();
		setEmptyText("您还没有竞标任何商品");
	}
	
	/**
	 * One goods per row, in the row of the user's own goods list (UserAssetListModule).
	 */
	class BidGoodsAdapter extends BaseAdapter {
		public int getCount() {
			return goods.size();
		}
		
		public Object getItem(int position) {
			return position;
		}
		
		public long getItemId(int position) {
			return 0;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so every call inflates and fills a new row from the shared
			// user-asset layout.
			View row = View.inflate(context, ResourceIds.getId("R.layout.wuliushijie_user_asset_item"), null);
			CarInfo info = (CarInfo) goods.get(position);
			((TextView) row.findViewById(ResourceIds.getId("R.id.user_asset_item_goodsinfo_title"))).setText("提交时间: ");
			((TextView) row.findViewById(ResourceIds.getId("R.id.user_asset_item_goodsinfo"))).setText(TimeFormatter.formatTime(info.getCreateTime()));
			((TextView) row.findViewById(ResourceIds.getId("R.id.user_asset_item_car_type"))).setText(OrderUtils.getInfoValue(info, "OTHERINFO", "CARTYPE"));
			((TextView) row.findViewById(ResourceIds.getId("R.id.user_asset_item_usercar_time"))).setText(OrderUtils.getInfoValue(info, "OTHERINFO", "USETIME"));
			((TextView) row.findViewById(ResourceIds.getId("R.id.user_asset_item_distance"))).setText(OrderUtils.getInfoValue(info, "OTHERINFO", "MILEAGE"));
			((ImageView) row.findViewById(ResourceIds.getId("R.id.user_asset_item_distance_title_icon"))).setImageResource(ResourceIds.getId("R.drawable.wuliushijie_distance"));
			// The shared layout's comment title and text are hidden for bid rows.
			row.findViewById(ResourceIds.getId("R.id.user_asset_item_commont_title")).setVisibility(View.GONE);
			row.findViewById(ResourceIds.getId("R.id.user_asset_item_commont")).setVisibility(View.GONE);
			// Each row gets its own AddressListAdapter, filled with that order's addresses from
			// OrderUtils.getAddresses.
			AddressListAdapter addresses = new AddressListAdapter(context);
			addresses.setAddresses(OrderUtils.getAddresses(info));
			((AyListView) row.findViewById(ResourceIds.getId("R.id.user_asset_item_addresslist"))).setAdapter(addresses);
			return row;
		}
	}
}
