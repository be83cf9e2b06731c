/*
 * Shows one screen of bus trips. refresh looks up the current engine item, parses its options into
 * category chunks and lists the products of the first chunk through the inner adapter. The adapter
 * reads the module's trips field on every call, so a refresh takes effect by replacing trips and
 * setting a new adapter. Taps go to BigTripItemClickListener, which reads the same trips list and
 * publishes the chosen trip through the static selectedTrip.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.tools.merchant.Category;
import com.dalrator.sdk.tools.merchant.CarInfo;
import com.dalrator.sdk.tools.merchant.MerchantImage;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.base.ViewHolder;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import java.util.List;

/**
 * 大巴列表
 */
public class BigTripListModule extends SpotliveModule {
	
	ListView listView;
	/**
	 * Holds the products of the first parsed category and is null until a refresh finds chunks.
	 * Both the adapter and the click listener index into it.
	 */
	List trips;
	BigTripListAdapter adapter;
	/**
	 * Written by BigTripItemClickListener on a tap; because it is static, it outlives this module
	 * instance.
	 */
	public static CarInfo selectedTrip;

	public BigTripListModule(Context context) {
		super(context);
		listView = new ListView(context);
		listView.setDividerHeight(0);
	}

	@Override
	public void initModule(ActionEvent pageEvent) {
		super.initModule(pageEvent);
		
		contentLayout.addView(listView, layoutParams);
		listView.setOnItemClickListener(new BigTripItemClickListener(this));
		refresh();
	}

	@Override
	public void refresh() {
		super.refresh();
		
		// The empty view is hidden first and is shown again below only when no chunks parse.
		hideEmptyView();
		
		currentItem = AppEngine.findItem(event.getItemId(), event.getParentId());
		// If the item is not found, refresh stops here, and any earlier trips and adapter stay in
		// place.
		if (currentItem == null)
			return;
		setTitle(currentItem.getTitle());
		
		List chunks = Category.parseChunks(currentItem.getOptions());
		
		// Only the first chunk is used; when there is none, the screen shows the empty text and
		// the list is not touched.
		if (chunks.size() == 0) {
			showEmptyView();
			setEmptyText("暂无数据");
		} else {
			Category category = (Category) chunks.get(0);
			trips = category.getProducts();
			// A fresh adapter on each refresh makes the list re-read trips from the start.
			adapter = new BigTripListAdapter(context);
			listView.setAdapter(adapter);
		}
	}
	
	/**
	 * 列表适配器
	 */
	class BigTripListAdapter extends BaseAdapter {
		Context context;
		int count;

		public BigTripListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			count = trips.size();
			return count;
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
			ViewHolder holder;
			CarInfo tripInfo = (CarInfo) trips.get(position);
			// Rows are styled once when inflated and are reused through the ViewHolder tag; after
			// that, only the text and the image change for each row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						ResourceIds.getId("R.layout.bigtrip_list_item"), null);
				holder.imageView = (SpotliveImageView) convertView.findViewById(ResourceIds
						.getId("R.id.bigtrip_item_img"));// 列示图片
				
				holder.titleView = (TextView) convertView.findViewById(ResourceIds
						.getId("R.id.bigtrip_item_title"));//列示标题 
				holder.titleView.setTextSize(AppConfig.listTextSize-1);
				holder.titleView.setTextColor(AppConfig.listTitleColor);
				// The Suyun variant hides the title and the divider line, though the title text is
				// still set below.
				if (AppVariant.isSuyunApp()) {  
					convertView.findViewById(ResourceIds
							.getId("R.id.bigtrip_item_line")).setVisibility(View.GONE);
					holder.titleView.setVisibility(View.GONE);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.titleView.setText(tripInfo.getName());

			MerchantImage image = null;
			List images = tripInfo.getImages();
			if (images.size() > 0)
				image = (MerchantImage) images.get(0);
			// Rows with no images get the default resource, which also replaces any picture left
			// in a reused view.
			if (image != null) {
				int realWidth = SpotliveTabBarRootActivity.getScreenWidth();
				LinearLayout.LayoutParams lp;
				int thumbWidth = realWidth;
				// The image spans the full screen width, and the engine gives its height for that
				// width and this image; for example, a 720-pixel screen gives a 720-wide cell.
				int thumbHeight = AppEngine.getImageSize(realWidth, image).getHeight();
				lp = new LinearLayout.LayoutParams(thumbWidth, thumbHeight);
				holder.imageView.setLayoutParams(lp);
				
				// The numeric image id as a string, used as the request id together with the fixed
				// folder and quality below.
				String imageId = new StringBuilder(String.valueOf(image.imageId)).toString();
				String folder = "pimg";
				String quality = "0_0";
				holder.imageRequest = AppEngine.createImageRequest(imageId, "0", AppConfig.imageSize, folder, quality);
				
				String thumbUrl = AppEngine.buildImageUrl(image, holder.imageRequest);
				Logger.log("SearchGoodsAdapter", thumbUrl);
				holder.imageView.loadImage("true", thumbUrl, holder.imageRequest, null, AppConfig.defaultImageRes);
			} else {
				holder.imageView.setImageResource(AppConfig.defaultImageRes);
			}
			return convertView;
		}
	}
	
	
}
