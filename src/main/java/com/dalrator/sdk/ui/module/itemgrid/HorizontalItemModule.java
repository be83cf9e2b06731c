/*
 * Shows a titled, horizontally scrolling strip of an item's children, each cell with an image, a
 * title and an old and a current price. createView builds the container, title and
 * HorizontalListView once and keeps reusing them, and it must run before refresh. refresh reads
 * the item that createView stored, loads its children capped at maxItems, and installs a fresh
 * HorizontalItemAdapter. That adapter sizes every cell from the screen width and the first child's
 * image, and getView binds each child and attaches a HorizontalItemClickListener that opens it.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.model.ImageLoadOptions;
import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.horizontallistview.AbsHorizontalListView;
import com.dalrator.sdk.ui.view.horizontallistview.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class HorizontalItemModule extends ModuleBase implements ItemModule  {
    private LinearLayout container;
    private TextView titleView;
    private HorizontalListView hList;
    private HorizontalItemAdapter adapter;
    private LinearLayout.LayoutParams containerParams;
    /**
     * Children shown in the strip, at most maxItems of them after refresh, and handed to the
     * adapter.
     */
    private List items;

    public HorizontalItemModule(Context context) {
        super(context);
    }

    @Override
    public View createView(Item item) {
        // Stored so the next refresh knows which item to show, even when the views already exist.
        currentItem = item;
        // Views are built only on the first call and later calls return the same container, so one
        // module instance drives one on-screen view.
        if (container == null) {
            containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setPadding(unit, unit, unit, unit);
            titleView = new TextView(context);
            titleView.setTextSize(textSize);
            titleView.setTextColor(AppConfig.textColor);
            hList = new HorizontalListView(context);
            // Color 0 is fully transparent, so cells sit next to each other with no visible line
            // between them.
            hList.setDividerDrawable(new ColorDrawable(0));
            hList.requestDisallowInterceptTouchEvent(true);
            container.addView(titleView, containerParams);
            container.addView(hList, containerParams);
        }
        return container;
    }

    @Override
    public void refresh() {
        // Copies the shown item into the public item field, which getView uses as the parent when
        // it builds image keys.
        item = currentItem;
        if (AppEngine.isTitleHidden(currentItem)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(currentItem.getTitle());
            titleView.setVisibility(View.VISIBLE);
            // One unit of bottom padding separates the title from the strip.
            titleView.setPadding(0, 0, 0, unit);
        }
        items = AppEngine.getChildItems(currentItem.getItemId(), 0, 1);
        List tempItems = AppEngine.getChildItems(currentItem.getItemId(), 0, 1);
        // With no child list, refresh returns before a new adapter is set, so the strip keeps
        // whatever adapter an earlier refresh installed.
        if (tempItems == null) {
            return;
        }
        // Example: with maxItems 24, a list of 30 children becomes a new list of the first 24,
        // while a list of 10 children is used as returned.
        if (tempItems.size() <= maxItems) {
            this.items = tempItems;
        } else {
            items = new ArrayList();
            for (int i = 0; i < maxItems; i++) {
                items.add(tempItems.get(i));
            }
        }
        // A new adapter is made on each refresh, because its sizes are computed in its constructor
        // from the current children.
        adapter = new HorizontalItemAdapter(items, context);
        hList.setItemAdapter(adapter);
    }

    /**
     * Adapter for the strip's cells; every size value is fixed when it is built and shared by all
     * cells.
     */
    class HorizontalItemAdapter extends BaseAdapter {
        List items;
        Context context;
        int textSize = 0;
        int itemWidth;
        int padding;
        ImageLoadOptions imageConfig;
        LinearLayout.LayoutParams imageLayoutParams;
        AbsHorizontalListView.LayoutParams itemLayoutParams;

        public HorizontalItemAdapter(List items, Context context) {
            this.items = items;
            this.context = context;
            // The other text sizes derive from this one: the title uses it, the current price one
            // less and the old price three less.
            textSize = AppConfig.largeFontSize - 4;
            // Three cells fill the screen width minus one unit on each side; for example, a
            // 1080-pixel screen gives unit 12 and itemWidth (1080 - 24) / 3 = 352.
            itemWidth = (SpotliveTabBarRootActivity.getScreenWidth() - unit * 2 ) / 3;
            itemLayoutParams = new AbsHorizontalListView.LayoutParams(itemWidth, AbsHorizontalListView.LayoutParams.WRAP_CONTENT);
            padding = unit;
            // Every cell's image height comes from the first child, requested at itemWidth minus
            // padding on both sides (352 - 24 = 328 in the example), and later children reuse it.
            if (items.size() > 0) {
                Item item = (Item) items.get(0);
                imageConfig = AppEngine.getImageSize(itemWidth - padding * 2, item);
                imageLayoutParams = new LinearLayout.LayoutParams(itemWidth, imageConfig.getHeight());
            } else {
                // With no children, a square config of itemWidth keeps both size fields non-null.
                imageConfig = new ImageLoadOptions();
                imageConfig.setWidth(itemWidth);
                imageConfig.setHeight(itemWidth);
                imageLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position boxed, and getItemId returns a fixed 0; getView looks cells up
            // in items directly.
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HorizontalItemHolder holder;
            final Item item = (Item) items.get(position);
            // A new cell is inflated and styled once, with its views kept in a holder in the tag;
            // a recycled cell skips this and is only rebound below.
            if (convertView == null) {
                holder = new HorizontalItemHolder();
                convertView = View.inflate(context, ResourceIds.getId("R.layout.touch_hlist_item"), null);
                holder.icon = (SpotliveImageView) convertView.findViewById(ResourceIds.getId("R.id.touch_hlist_item_icon"));
                holder.icon.setLayoutParams(imageLayoutParams);
                holder.title = (TextView) convertView.findViewById(ResourceIds.getId("R.id.touch_hlist_item_title"));
                holder.oldPrice = (TextView) convertView.findViewById(ResourceIds.getId("R.id.touch_hlist_item_old_price"));
                holder.currentPrice = (TextView) convertView.findViewById(ResourceIds.getId("R.id.touch_hlist_item_current_price"));
                convertView.setPadding(padding, padding, padding, padding);
                // Strike-through marks the old price, and anti-aliasing is set along with it
                // because setFlags replaces all paint flags.
                holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.oldPrice.setTextColor(AppConfig.oldPriceColor);
                holder.currentPrice.setTextColor(ThemeColors.priceColor);
                holder.title.setTextColor(AppConfig.textColor);
                holder.title.setSingleLine();
                holder.title.setEllipsize(TextUtils.TruncateAt.END);
                holder.oldPrice.setTextSize(textSize - 3);
                holder.currentPrice.setTextSize(textSize - 1);
                convertView.setLayoutParams(itemLayoutParams);
                // Title visibility is decided here from the item the cell is first built for, and
                // a recycled cell keeps that state.
                if (AppEngine.isTitleHidden(item)) {
                    holder.title.setVisibility(View.GONE);
                } else {
                    holder.title.setVisibility(View.VISIBLE);
                    holder.title.setPadding(0, unit, 0, unit);
                    holder.title.setTextSize(textSize);
                }
                convertView.setTag(holder);
            } else {
                holder = (HorizontalItemHolder) convertView.getTag();
            }
            // A blank price string hides its view; otherwise the price is shown after a fixed
            // symbol prefix. Because trim is called on them, getOption5 and getOption6 must not
            // return null.
            String option5 = item.getOption5().trim();
            String option6 = item.getOption6().trim();
            if (option5.equals("")) {
                holder.oldPrice.setVisibility(View.GONE);
            } else {
                holder.oldPrice.setText("\u00a5" + option5);
                holder.oldPrice.setVisibility(View.VISIBLE);
            }
            if (option6.equals("")) {
                holder.currentPrice.setVisibility(View.GONE);
            } else {
                holder.currentPrice.setText("\u00a5" + option6);
                holder.currentPrice.setVisibility(View.VISIBLE);
            }
            holder.title.setText(item.getTitle());

            // The request and the key are built on every bind from the child's id and time and the
            // module's current item, so a recycled cell loads its new child's image.
            holder.options = AppEngine.createImageRequest("" + item.getItemId(), "0", AppConfig.linkType, "flyer", "0_0");

            final String imageKey = AppEngine.buildImageUrl(HorizontalItemModule.this.item, item.getTime(), holder.options);
            holder.icon.loadImage(item.getImage(), imageKey, holder.options, imageConfig, Integer.valueOf(AppConfig.placeholderResId), false);
            // A new listener on each bind ties the cell to the child it now shows.
            convertView.setOnClickListener(new HorizontalItemClickListener(this, item));
            return convertView;
        }
    }

    /**
     * Holds a cell's view references in its tag, together with the last image request made for
     * that cell.
     */
    class HorizontalItemHolder {
        SpotliveImageView icon;
        TextView title;
        TextView oldPrice;
        TextView currentPrice;
        ImageRequest options;
    }
}
