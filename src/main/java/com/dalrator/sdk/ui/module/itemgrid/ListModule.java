/*
 * Shows an item's children as a vertical list under a title header, rendered by ItemListAdapter.
 * createView inflates the container, header and list once and caches them. refresh needs
 * createView first; it loads the children, caps them at maxItems and shows or hides the header. It
 * then either creates the adapter or gives the existing one the new items, and reinstalls an
 * AdapterItemClickListener for row taps.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.core.ItemListAdapter;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.view.AyListView;

import java.util.ArrayList;
import java.util.List;

public class ListModule extends ModuleBase implements ItemModule {

	private LinearLayout container;
	private RelativeLayout moreLayout;
	private TextView titleView;
	private AyListView listView;
	private FrameLayout.LayoutParams itemLayoutParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.WRAP_CONTENT);
	private ItemListAdapter adapter;
	private TextView checkText;
	private ImageView checkImage;
	List visibleItems;
	private List children;

	public ListModule(Context context) {
		super(context);
	}

	@Override
	public View createView(Item item) {
		currentItem = item;

		if (container == null) {
			container = (LinearLayout) View.inflate(context, ResourceIds
					.getId("R.layout.macro_bottom_layout"), null);
			container.setOrientation(LinearLayout.VERTICAL);
			listView = new AyListView(context);
			moreLayout = (RelativeLayout) View.inflate(context, ResourceIds
					.getId("R.layout.macro_more_layout"), null);
			titleView = (TextView) moreLayout.findViewById(ResourceIds
					.getId("R.id.macro_more_title"));
			titleView.setTextColor(AppConfig.titleColor);
			titleView.setTextSize(textSize);
			titleView.setPadding(0, 0, 0, unit);
			checkText = (TextView) moreLayout.findViewById(ResourceIds
					.getId("R.id.macro_more_check_txt"));
			checkImage = (ImageView) moreLayout.findViewById(ResourceIds
					.getId("R.id.macro_more_check_img"));
			// The header layout's check text and image are hidden; this module never shows them.
			checkText.setVisibility(View.GONE);
			checkImage.setVisibility(View.GONE);
			container.addView(moreLayout);
			container.addView(listView, itemLayoutParams);
			container.setPadding(unit, unit, unit, unit);
		}
		return container;
	}

	@Override
	public void refresh() {
		// With no more than maxItems children, the fetched list replaces this empty list;
		// otherwise the first maxItems children are copied into it.
		visibleItems = new ArrayList();
		children = AppEngine.getChildItems(currentItem.getItemId()
				.longValue(), 0, 1);
		if ( children.size() <= maxItems) {
			visibleItems = children;
		} else {
			for ( int i = 0; i < maxItems; i++) {
				visibleItems.add(children.get(i));
			}
		}

		// The whole header, not just the title, is GONE when the title is hidden.
		if (AppEngine.isTitleHidden(currentItem)) {
			moreLayout.setVisibility(View.GONE);
		} else {
			moreLayout.setVisibility(View.VISIBLE);
		}
		titleView.setText(currentItem.getTitle());
		// The adapter is created only on the first refresh, from the inherited item field. Later
		// refreshes keep it and call notifyDataSetChanged so the list redraws with the new items.
		if (adapter == null) {
			adapter = new ItemListAdapter(context, item);
			adapter.setItems(visibleItems);
			listView.setAdapter(adapter);
		} else {
			adapter.setItems(visibleItems);
			adapter.notifyDataSetChanged();
		}
		// A new listener is set on every refresh, replacing the previous one.
		listView.setOnItemClickListener(new AdapterItemClickListener(this));
	}
}
