/*
 * Shows the current engine item's children in a three-column grid under a slide header, with image
 * loading tied to scroll state. loadItems fetches the children, the adapter's updateFlags takes
 * the cell size and the visible text fields from the first child, and getView fills the cells.
 * MosaicScrollListener switches the adapter's scrolling flag and, when scrolling stops, loads
 * images for visible cells not yet in shownPositions. MosaicItemClickListener maps taps back into
 * items, and MosaicSlideListener redraws the grid. All of them read items, adapter and
 * shownPositions directly.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.base.ViewHolder;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.HeaderGridView;

import java.util.ArrayList;
import java.util.List;

public class MosaicGridModule extends SpotliveModule {
	HeaderGridView gridView;
	MosaicGridAdapter adapter;

	List items;
	/**
	 * Holds the adapter positions whose real image has been requested, checked by both getView and
	 * the scroll listener. Integer boxing makes contains match by value.
	 */
	List shownPositions = new ArrayList();

	/**
	 * There are four gaps across the width: the left and right padding plus two column spacings. A
	 * 720-pixel screen gives spacing 9 and columnWidth (720 - 36) / 3 = 228.
	 */
	int spacing = SpotliveTabBarRootActivity.getScreenWidth() / 80;
	int columnWidth = (SpotliveTabBarRootActivity.getScreenWidth() - spacing * 4) / 3;

	public MosaicGridModule(Context context) {
		super(context);
		// The slide header is created and its slides initialised here, before initModule adds it
		// to the grid as a header.
		slideView = new SlideViewModule(context);
		slideView.setPadding(0, 0, 0, 0);
		slideView.initSlides();
	}
	
	@Override
	public void recycle() {
		super.recycle();
		if (gridView != null) {
			gridView = null;
		}
		if (shownPositions != null) {
			shownPositions.clear();
			shownPositions = null;
		}
	}

	private void loadItems() {
		if (items == null) {
			items = new ArrayList();
		}
		items.clear();
		// The old list is cleared and then replaced by the engine's list.
		items = AppEngine.getChildItems(event.getItemId(), 0, 1);
	}

	@Override
	public void initModule(ActionEvent pageEvent) {
		super.initModule(pageEvent);

		loadItems();
		slideView.setVisibility(View.VISIBLE);

		slideView.setSlideListener(new MosaicSlideListener(this));

		gridView = (HeaderGridView) View.inflate(context, ResourceIds.getId("R.layout.mosaic_module"), null);
		gridView.setPadding(spacing, spacing, spacing, spacing);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setVerticalSpacing(spacing);
		gridView.setHorizontalSpacing(spacing);
		// The header fills the first row, which is why the click and scroll listeners offset
		// positions by 3.
		gridView.addHeader(slideView);
		contentLayout.addView(gridView, layoutParams);

		adapter = new MosaicGridAdapter(context);
		// Flags and cell size have to be derived before the adapter is attached, because cells
		// copy them only when inflated.
		adapter.updateFlags();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new MosaicItemClickListener(this));
		gridView.setOnScrollListener(new MosaicScrollListener(this));
	}

	@Override
	public void refresh() {
		// Flags are re-derived before notifying, so cells inflated after this use the new values.
		loadItems();
		adapter.updateFlags();
		adapter.notifyDataSetChanged();
		super.refresh();
	}

	class MosaicGridAdapter extends BaseAdapter {
		Context context;
		int count;
		/**
		 * updateFlags sets these flags and itemParams from the first item, and they apply to every
		 * cell the adapter inflates.
		 */
		boolean showTitle = false;
		boolean showSubtitle = false;
		boolean showOriginalPrice = false;
		boolean showDiscountPrice = false;
		LinearLayout.LayoutParams itemParams;
		int textSize;
		/**
		 * Set by MosaicScrollListener; while it is true, getView shows the default image for cells
		 * not yet in shownPositions.
		 */
		boolean scrolling = false;

		public MosaicGridAdapter(Context context) {
			this.context = context;
			itemParams = new LinearLayout.LayoutParams(columnWidth, columnWidth);
			itemParams.gravity = Gravity.CENTER;
			itemParams.setMargins(1, 1, 1, 1);
			textSize = AppConfig.baseTextSize - 3;
		}

		@Override
		public int getCount() {
			count = items.size();
			return count;
		}
		
		public void setScrolling(boolean scrolling) {
			this.scrolling = scrolling;
		}

		public void updateFlags() {

			// With no items, or a null first item, the previous flags and cell size are kept.
			if (items.size() == 0) {
				return;
			}
			Item item = (Item) items.get(0);

			if (item == null)
				return;

			// Cells are one column wide, and their height comes from the engine for that width and
			// the first item, so every cell gets the same size.
			int realWidth = columnWidth;
			int thumbWidth = realWidth;
			int thumbHeight = AppEngine.getImageSize(realWidth, item).getHeight();

			itemParams = new LinearLayout.LayoutParams(thumbWidth, thumbHeight);
			itemParams.gravity = Gravity.CENTER;

			String subtitle = item.getSubtitle().trim();
			String originalPrice = item.getOption5().trim();
			String discountPrice = item.getOption6().trim();

			// A text field counts as present unless its trimmed value is empty or the literal
			// string null; for example, " null " hides the subtitle.
			showTitle = (AppEngine.isTitleHidden(item)) ? false : true;
			showSubtitle = (subtitle.equals("") || subtitle.equals("null")) ? false
					: true;
			showOriginalPrice = (originalPrice.equals("") || originalPrice.equals("null")) ? false
					: true;
			showDiscountPrice = (discountPrice.equals("") || discountPrice.equals("null")) ? false
					: true;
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
			ViewHolder holder = null;
			// Styling and visibility are applied only when a cell is inflated, so a reused cell
			// keeps the settings it was made with, even after updateFlags changes them.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, ResourceIds.getId("R.layout.bluetwins_gridview_item"), null);
				holder.imageView = (SpotliveImageView) convertView
						.findViewById(ResourceIds.getId("R.id.bluetwins_img"));
				holder.imageView.setLayoutParams(itemParams);

				holder.priceLayout = (RelativeLayout) convertView
						.findViewById(ResourceIds
								.getId("R.id.bluetwins_price_layout"));
				holder.titleView = (TextView) convertView
						.findViewById(ResourceIds.getId("R.id.bluetwins_title"));
				holder.subtitleView = (TextView) convertView
						.findViewById(ResourceIds.getId("R.id.bluetwins_subtitle"));
				holder.originalPriceView = (TextView) convertView
						.findViewById(ResourceIds
								.getId("R.id.bluetwins_price_original"));
				holder.discountPriceView = (TextView) convertView
						.findViewById(ResourceIds
								.getId("R.id.bluetwins_price_discount"));

				// The original price is struck through and shown next to the discount price, which
				// uses the theme's price color.
				holder.originalPriceView.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG
								| Paint.ANTI_ALIAS_FLAG);

				holder.titleView.setLines(1);
				holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
				holder.titleView.setGravity(Gravity.CENTER);
				holder.subtitleView.setSingleLine();

				// Sizes step down from textSize, which is the base minus 3; for example, base 16
				// gives title 13, subtitle and discount price 12, and original price 10.
				holder.titleView.setTextSize(textSize);
				holder.subtitleView.setTextSize(textSize - 1);
				holder.originalPriceView.setTextSize(textSize - 3);

				holder.discountPriceView.setTextSize(textSize - 1);
				holder.discountPriceView.setTextColor(ThemeColors.priceColor);
				holder.titleView.setTextColor(AppConfig.gridTitleColor);
				holder.subtitleView.setTextColor(AppConfig.gridSubtitleColor);
				holder.originalPriceView.setTextColor(AppConfig.gridSubtitleColor);

				if (showTitle) {
					holder.titleView.setVisibility(View.VISIBLE);
				} else {
					holder.titleView.setVisibility(View.GONE);
				}
				if (showSubtitle) {
					holder.subtitleView.setVisibility(View.VISIBLE);
				} else {
					holder.subtitleView.setVisibility(View.GONE);
				}

				if (showOriginalPrice) {
					holder.originalPriceView.setVisibility(View.VISIBLE);
				} else {
					holder.originalPriceView.setVisibility(View.GONE);
				}

				if (showDiscountPrice) {
					holder.discountPriceView.setVisibility(View.VISIBLE);
				} else {
					holder.discountPriceView.setVisibility(View.GONE);
				}

				// The price row is hidden only when both prices are hidden.
				if (showOriginalPrice || showDiscountPrice) {
					holder.priceLayout.setVisibility(View.VISIBLE);
				} else {
					holder.priceLayout.setVisibility(View.GONE);
				}

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Item item = (Item) items.get(position);
			
			// while scrolling, only positions already loaded get their real image
			if (scrolling && !shownPositions.contains(position)) {
				holder.imageView.setImageResource(AppConfig.defaultImageRes);
			} else {
				// Positions are recorded only when idle; while scrolling, this branch runs only
				// for positions already in the list.
				if (!scrolling) shownPositions.add(position);
				holder.imageRequest = AppEngine.createImageRequest(item.getItemId() + "", "0",
						AppConfig.imageSize, "explorer", "0_0");
				String imageUrl = AppEngine.buildImageUrl(context, item.getTime(),
						holder.imageRequest);
				holder.imageView.loadImage(item.getImage(), imageUrl, holder.imageRequest, null,
						AppConfig.defaultImageRes, true);
			}
			

			String title = item.getTitle();
			holder.titleView.setText(title);

			String subtitle = item.getSubtitle();
			holder.subtitleView.setText(subtitle);

			String originalPrice = item.getOption5();
			String discountPrice = item.getOption6();

			// Both prices get a yuan sign in front, even when a flag hides that field.
			holder.originalPriceView.setText("¥" + originalPrice);
			holder.discountPriceView.setText("¥" + discountPrice);

			return convertView;
		}
	}
}
