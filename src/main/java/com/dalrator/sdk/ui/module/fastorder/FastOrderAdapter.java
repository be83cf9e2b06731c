/*
 * Backs a sectioned list of orderable items with a pinned header. getView binds each row from
 * displayItems and shows a section header on the first row of each parent group. Groups are found
 * by comparing parent ids, and sourceItems supplies the group title items and the order of groups.
 * As the list scrolls, onScroll asks PinnedHeaderListView to update, which uses
 * getPinnedHeaderState and configurePinnedHeader; the latter tells the SortListener once per
 * change of visible group. setItems must run before the list asks for rows, since both lists start
 * null, and pause and resume switch image loading while rebinding rows.
 */
package com.dalrator.sdk.ui.module.fastorder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.pay.CartManager;
import com.dalrator.sdk.pay.ControlNumberButton;
import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import java.util.List;

public class FastOrderAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
    Context context;
    /**
     * Square image size shared by every row's image view, computed once in the constructor.
     */
    LinearLayout.LayoutParams imageLayoutParams;
    /**
     * Full item list, including the group items whose ids match rows' parent ids; searched by
     * findItemById, getNextParentId and configurePinnedHeader.
     */
    private List sourceItems = null;
    /**
     * Rows actually shown; getCount, getItem and every position-based lookup read this list.
     */
    private List displayItems = null;
    boolean expanded = false;
    /**
     * While true, getView binds text and cart state but skips starting image loads.
     */
    boolean paused = false;
    FastOrderModule.SortListener listener;
    /**
     * Parent id last reported to the listener, so onItemSelected fires only when the pinned group
     * changes; it starts at 0, so a first group whose parent id is 0 is not reported.
     */
    long lastGroupId = 0;

    public FastOrderAdapter(Context context) {
        this.context = context;

        int screenWidth = SpotliveTabBarRootActivity.getScreenWidth();
        // Images take a fifth of the screen width, e.g. a 1080 px wide screen gives 216 x 216 px.
        int length = screenWidth / 5;
        imageLayoutParams = new LinearLayout.LayoutParams(length, length);
    }

    /**
     * setItems does not notify the list, so a data set change has to be signalled separately after
     * swapping lists.
     */
    public void setItems(List sourceItems, List displayItems) {
        this.displayItems = displayItems;
        this.sourceItems = sourceItems;
    }

    public void setListener(FastOrderModule.SortListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinding visible rows right after setting the flag means they are bound again without
     * starting image loads.
     */
    public void pause() {
        paused = true;
        notifyDataSetChanged();
    }

    /**
     * Rebinding after clearing the flag starts the image loads that were skipped while paused.
     */
    public void resume() {
        paused = false;
        notifyDataSetChanged();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getCount() {
        return displayItems.size();
    }

    @Override
    public Object getItem(int position) {
        return displayItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay attached to an item when the data
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Item item = (Item) displayItems.get(position);
        // When the row item has children, the first child supplies price, cart count and the cart
        // callback, while the row item itself still supplies title, subtitle, image and click
        // target.
        List<Item> childrenItem = AppEngine.getChildItems(item.getItemId(), "27", 0);
        Item displayItem = item;
        if (childrenItem.size() > 0) {
            displayItem = childrenItem.get(0);
        }
        ItemViewHolder holder = null;


        // New rows inflate the layout and apply theme colours, text sizes and image size once;
        // recycled rows reuse the holder kept in the tag, so only per-item values are set further
        // down.
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = View.inflate(context, ResourceIds.getId("R.layout.fast_order_item"), null);

            holder.titleView = (TextView) convertView.findViewById(ResourceIds.getId("R.id.listview_title"));
            holder.sortKeyView = (TextView) convertView.findViewById(ResourceIds.getId("R.id.sort_key"));
            holder.sortKeyLayout = (LinearLayout) convertView.findViewById(ResourceIds.getId("R.id.sort_key_layout"));
            holder.imageView = ((SpotliveImageView) convertView.findViewById(ResourceIds.getId("R.id.sort_img")));
            holder.priceView = ((TextView) convertView.findViewById(ResourceIds.getId("R.id.sort_price")));
            holder.subtitleView = ((TextView) convertView.findViewById(ResourceIds.getId("R.id.listview_subtitle")));

            holder.titleView.setTextColor(ThemeColors.titleColor);
            holder.subtitleView.setTextColor(Color.GRAY);
            holder.sortKeyView.setTextColor(ThemeColors.titleColor);

            // Text sizes are offsets from AppConfig.baseTextSize: subtitle 5 smaller, the others 4
            // smaller, e.g. a base of 18 gives 13 and 14.
            holder.subtitleView.setTextSize(AppConfig.baseTextSize - 5);
            holder.titleView.setTextSize(AppConfig.baseTextSize - 4);
            holder.sortKeyView.setTextSize(AppConfig.baseTextSize - 4);
            holder.priceView.setTextSize(AppConfig.baseTextSize - 4);
            holder.imageView.setLayoutParams(imageLayoutParams);
            holder.numberButton = (ControlNumberButton) convertView.findViewById(ResourceIds.getId("R.id.sort_add"));
            convertView.setBackgroundColor(ThemeColors.backgroundColor);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        long parentId = getParentIdAt(position);
        String price = displayItem.getOption9();
        String priceContent = "";
        // An empty price shows no text in black; any other price is shown as given in the price
        // colour.
        if (price.equals("")) {
            priceContent = "";
            holder.priceView.setTextColor(Color.BLACK);
        } else {
            priceContent += price;
            holder.priceView.setTextColor(ThemeColors.priceColor);
        }

        // A fresh click listener and cart callback are attached on every bind because a recycled
        // view would otherwise keep those of the item it showed before.
        convertView.setOnClickListener(new OrderClickListener(this, item));
        // Cart count and maximum are read for the display item, so a parent row reflects its first
        // child's cart entry.
        holder.numberButton.setNumber(CartManager.instance.getCount(displayItem));
        holder.numberButton.setMaxNumber(CartManager.instance.getMaxCount(displayItem));
        holder.numberButton.setCallback(new OrderActionCallback(this, displayItem, holder));
        holder.priceView.setText(priceContent);
        // Visibility is set in both branches since a recycled row may carry the other state.
        if (AppEngine.isTitleHidden(item)) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(item.getTitle());
        }
        String subtitle = item.getSubtitle();
        if (subtitle.equals("")) {
            holder.subtitleView.setVisibility(View.GONE);
        } else {
            holder.subtitleView.setText(subtitle);
            holder.subtitleView.setVisibility(View.VISIBLE);
        }
        // the first row of a group shows the group's title as a section header
        if (position == indexOfParentId(parentId)) {
            // The header shows the group item's title from sourceItems, falling back to the
            // display item's title when no item has that id; e.g. rows with parent ids 5, 5, 7
            // show headers at positions 0 and 2.
            String countText = displayItem.getTitle();
            Item keyItem = findItemById(parentId);
            String keyTitle = countText;
            if (keyItem != null) {
                keyTitle = keyItem.getTitle();
            }
            holder.sortKeyView.setText(keyTitle);
            holder.sortKeyLayout.setVisibility(View.VISIBLE);
        } else {
            holder.sortKeyLayout.setVisibility(View.GONE);
        }
        // Images are loaded for the row item, not its child, and the request is kept in the
        // holder.
        if (!paused) {
            holder.imageRequest = AppEngine.createImageRequest(item.getItemId() + "", "0", AppConfig.imageType, "explorer", "0_0");
            String url = AppEngine.buildImageUrl(null, item.getTime() + "", holder.imageRequest);
            holder.imageView.loadImage(item.getImage(), url, holder.imageRequest, null, Integer.valueOf(AppConfig.defaultImageResId));
        }
        return convertView;
    }

    /**
     * Scans every source item without stopping early, so when several share the id the last one is
     * returned; null when none match.
     */
    private Item findItemById(long id) {
        Item result = null;
        int count = sourceItems.size();
        for (int i = 0; i < count; i++) {
            result = ((Item) sourceItems.get(i)).getItemId() == id ? (Item) sourceItems.get(i) : result;

        }
        return result;
    }

    /**
     * Finds the first source item with the given parent id and returns the parent id of the item
     * right after it in sourceItems; -1 when no item matches or the match is the last item.
     */
    public long getNextParentId(long parentId) {
        long nextParentId = -1;
        int count = sourceItems.size();
        for (int i = 0; i < count; i++) {
            if (((Item) sourceItems.get(i)).getParentId() == parentId)
                if (i + 1 < count) {
                    nextParentId = ((Item) sourceItems.get(i + 1)).getParentId();
                    break;
                } else {
                    break;
                }
        }

        return nextParentId;
    }

    /**
     * An empty list gives -1 instead of an index error; other out-of-range positions are not
     * checked.
     */
    public long getParentIdAt(int position) {
        if (displayItems.size() == 0) {
            return -1;
        }
        return ((Item) displayItems.get(position))
                .getParentId();
    }

    /**
     * Linear scan for the first row with the parent id, -1 when the group has no rows shown;
     * getView and getPinnedHeaderState call it per row, so each costs time in proportion to the
     * row count.
     */
    public int indexOfParentId(long parentId) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            if (((Item) displayItems.get(i)).getParentId() == parentId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView can redraw the pinned header, so other list views are
        // ignored.
        if ((view instanceof PinnedHeaderListView)) {
            ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Returns 0 for a negative position, otherwise 1 or 2; e.g. with groups starting at rows 0 and
     * 4, position 3 gives 2 and positions 0 to 2 give 1.
     */
    @Override
    public int getPinnedHeaderState(int position) {

        if (position < 0) {
            return 0;
        }

        long parentId = getParentIdAt(position);
        long nextParentId = getNextParentId(parentId);

        int nextSectionPosition = indexOfParentId(nextParentId);

        // 2 when the row right above the next section header is reached
        return nextSectionPosition != -1 && position == (nextSectionPosition - 1) ?
                2 : 1;
    }

    /**
     * Sets the header text from each source item whose id equals the row's parent id, and notifies
     * the listener when that parent id differs from the last one reported.
     */
    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        long parentId = getParentIdAt(position);

        for (Object object : sourceItems) {
            Item item = (Item) object;
            long itemId = item.getItemId();
            if (itemId - parentId == 0) {
                TextView fastOrderSortKeyTitle = (TextView) header.findViewById(ResourceIds.getId("R.id.sort_keyTitle"));
                fastOrderSortKeyTitle.setText(item.getTitle());
                fastOrderSortKeyTitle.setTextColor(ThemeColors.titleColor);
                if ((listener != null) && (parentId != lastGroupId)) {
                    listener.onItemSelected(parentId);
                    lastGroupId = parentId;

                }
            }
        }
    }

    /**
     * Row views cached in each row's tag; also handed to OrderActionCallback so the callback reads
     * the quantity from that row's number button.
     */
    static final class ItemViewHolder {
        ImageRequest imageRequest;
        TextView titleView;
        TextView subtitleView;
        ControlNumberButton numberButton;
        TextView sortKeyView;
        TextView priceView;
        LinearLayout sortKeyLayout;
        SpotliveImageView imageView;
    }
}
