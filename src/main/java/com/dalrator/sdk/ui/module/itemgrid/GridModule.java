/*
 * Shows an item's children as a four-column grid of image tiles, each with a one-line caption.
 * createView inflates the grid once and caches it. refresh needs createView to have run first; it
 * loads the children from AppEngine, keeps at most maxItems of them and installs a new
 * GridAdapter. Each tile starts on the placeholder image and then asks its SpotliveImageView to
 * load the child's image, using a request key and URL built by AppEngine. Tapping the image opens
 * the child through ItemClickListener, which reaches this module through getModule.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.model.ImageLoadOptions;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ViewHolder;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.DalratorGridView;

import java.util.ArrayList;
import java.util.List;

public class GridModule extends ModuleBase implements ItemModule {

	/**
	 * Four columns; createView splits the full screen width by it, so a 1080 px screen gives 270
	 * px columns.
	 */
	private int columnCount = 4;
	private DalratorGridView gridView;
	private GridAdapter adapter;
	/**
	 * The capped list that the current adapter shows.
	 */
	private List items;

	public GridModule(Context context) {
		super(context);
	}

	@Override
	public View createView(Item item) {
		currentItem = item;

		if (gridView == null) {
			int width = SpotliveTabBarRootActivity.getScreenWidth()
					/ columnCount;
			gridView = (DalratorGridView) View.inflate(context, ResourceIds
					.getId("R.layout.touchset_gridview"), null);
			// Top and bottom padding are twice the side padding.
			gridView.setPadding(unit, unit * 2, unit, unit * 2);
			gridView.setColumnWidth(width);
			gridView.setNumColumns(columnCount);
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		}

		return gridView;
	}

	@Override
	public void refresh() {
		// Copies currentItem into the inherited item field, which getView reads through
		// GridModule.this.item when it builds image URLs.
		item = currentItem;
		List children = AppEngine.getChildItems(currentItem.getItemId()
				.longValue(), 0, 1);
		// If AppEngine returns null, the grid keeps its previous adapter and contents.
		if (children != null) {
			// With 10 children and maxItems 8, a new list holding positions 0 to 7 is built; with
			// 8 or fewer, the fetched list is used directly.
			if (children.size() <= maxItems) {
				items = children;
			} else {
				items = new ArrayList();
				for (int i = 0; i < maxItems; i++) {
					items.add(children.get(i));
				}
			}
			adapter = new GridAdapter(context, items);
			gridView.setAdapter(adapter);
		}
	}

	class GridAdapter extends BaseAdapter {

		Context context;
		List items;
		int padding;
		/**
		 * Holds the most recently inflated cell; it is overwritten each time getView inflates a
		 * new one.
		 */
		LinearLayout itemContainer;
		ImageLoadOptions imageOptions;
		android.widget.LinearLayout.LayoutParams imageLayoutParams;

		public GridAdapter(Context context, List items) {
			this.context = context;
			// This value is used as the caption text size in getView, not as view padding.
			padding = (int) AppEngine.scaledSize(13, 10, 15);
			this.items = items;
			// Images are square, with an edge of one sixth of the display width (1080 / 6 = 180
			// px). The same size goes to the loader options and to the image's layout params.
			int w = SpotliveTabBarRootActivity.displayMetrics.widthPixels / 6;
			imageOptions = new ImageLoadOptions();
			imageOptions.setWidth(w);
			imageOptions.setHeight(w);
			imageLayoutParams = new LinearLayout.LayoutParams(w, w);
			imageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		}

		/**
		 * Lets ItemClickListener reach the module's context from the adapter.
		 */
		GridModule getModule() {
			return GridModule.this;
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
			ViewHolder holder = null;
			// New cells are inflated only when there is nothing to recycle; the ViewHolder stored
			// in the tag gives a reused cell its image and caption views.
			if (convertView == null) {
				holder = new ViewHolder();
				itemContainer = (LinearLayout) View.inflate(context, ResourceIds
						.getId("R.layout.touch_gridview_unikey"), null);
				itemContainer.setPadding(0, unit, 0, unit);
				holder.image = (SpotliveImageView) itemContainer.findViewById(ResourceIds
						.getId("R.id.touchset_gridview_item_img"));
				holder.image.setLayoutParams(imageLayoutParams);
				holder.title = (TextView) itemContainer.findViewById(ResourceIds
						.getId("R.id.touchset_gridview_item_txt"));
				holder.title.setPadding(0, 0, 0, unit * 2);
				holder.title.setSingleLine();
				holder.title.setTextSize(padding);
				holder.title.setTextColor(AppConfig.textColor);
				convertView = itemContainer;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Item item = (Item) items.get(position);
			// Resetting to the placeholder first keeps a recycled cell from showing the previous
			// child's image while the new one loads.
			holder.image.setImageResource(AppConfig.placeholderImage);
			holder.title.setText(item.getTitle());
			holder.image.setOnClickListener(new ItemClickListener(this, item));
			// The image request key is built from the child's id plus fixed template values, and
			// is kept in the holder for the load call.
			holder.imageKey = AppEngine.createImageRequest(item.getItemId()
					+ "", "0",
					AppConfig.defaultTemplate, "slide", "0_0");
			// The string held in time is what AppEngine.buildImageUrl returns for the parent item,
			// the child's time and the key. loadImage receives it together with the child's image,
			// the size options and the placeholder as fallback.
			String time = AppEngine.buildImageUrl(GridModule.this.item, item.getTime()
					+ "", holder.imageKey);
			holder.image.loadImage(item.getImage(), time,
							holder.imageKey, imageOptions, Integer
									.valueOf(AppConfig.placeholderImage), true);
			return convertView;
		}
	}
}
