/*
 * Shows an item's children as a titled block split into two vertical lists side by side, with
 * dividers above, between and below them. createView builds the layout once, and refresh needs
 * createView to have run first; refresh loads the children, shows or hides the title bar and calls
 * fillColumns. fillColumns caps the children at maxItems, deals them alternately into a left and a
 * right list, and feeds those lists to two ColumnAdapters. It also installs click listeners
 * holding the same lists, so a clicked position maps to its item. Each ColumnAdapter cell shows a
 * title and subtitle beside a square image.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ViewHolder;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyListView;

import java.util.ArrayList;
import java.util.List;

public class TwoColumnModule extends ModuleBase implements ItemModule {
    private LinearLayout columns;
    private LinearLayout divider;
    private LinearLayout root;
    private LinearLayout topDivider;
    private AyListView leftList;
    private List allItems;
    private ColumnAdapter leftAdapter;
    private ColumnAdapter rightAdapter;
    private RelativeLayout moreBar;
    private LinearLayout middleDivider;
    private TextView moreTitle;
    private AyListView rightList;
    private FrameLayout.LayoutParams fullLayoutParams;

    public TwoColumnModule(Context context) {
        super(context);
        fullLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // One specific app shows fewer items
        if (AppConfig2.appId.equals("YOUR_APP_ID")) {
            // With a cap of 20, each column shows at most 10 children.
            maxItems = 20;
        }
    }

    @Override
    public View createView(Item item) {
        // Stored for refresh; the layout is built only on the first call, and later calls return
        // the same root.
        currentItem = item;
        if (root == null) {
            buildLayout(context);
        }

        return root;
    }

    /**
     * Example: with 30 children and maxItems 24, the first 24 are kept, indices 0, 2, ... 22 go
     * left and 1, 3, ... 23 go right, 12 each. With 5 children the left column gets 3 and the
     * right gets 2.
     */
    private void fillColumns(Item item) {
        List splitLeftItems = new ArrayList();
        List splitRightItems = new ArrayList();
        List items = new ArrayList();
        int size = allItems.size();
        if (size > maxItems) {
            for (int i = 0; i < maxItems; i++) {
                items.add(allItems.get(i));
            }
        } else {
            // Below the cap the child list itself is used, but only the new split lists are handed
            // on, so setData never clears allItems.
            items = allItems;
        }

        // With no children, fillColumns returns before touching the adapters, so columns filled by
        // an earlier refresh stay as they were.
        if (size == 0) {
            return;
        }

        for (int index = 0, count = items.size(); index < count; index++) {
            if (index % 2 == 0) {
                splitLeftItems.add(items.get(index));
            } else {
                splitRightItems.add(items.get(index));
            }

        }

        // Each adapter is created and attached once; later fills swap its data and notify it, so
        // the list redraws without a new adapter.
        if (leftAdapter == null) {
            leftAdapter = new ColumnAdapter(context);
            leftAdapter.setData(splitLeftItems);
            leftList.setAdapter(leftAdapter);
        } else {
            leftAdapter.setData(splitLeftItems);
            leftAdapter.notifyDataSetChanged();
        }
        if (rightAdapter == null) {
            rightAdapter = new ColumnAdapter(context);
            rightAdapter.setData(splitRightItems);
            rightList.setAdapter(rightAdapter);
        } else {
            rightAdapter.setData(splitRightItems);
            rightAdapter.notifyDataSetChanged();
        }
        // The listeners are replaced on every fill so that they index the same lists the adapters
        // now hold.
        leftList.setOnItemClickListener(new LeftColumnClickListener(this, splitLeftItems));
        rightList.setOnItemClickListener(new RightColumnClickListener(this, splitRightItems));
    }

    private void buildLayout(Context context) {
        // One gray drawable at 60 of 255 alpha backs both horizontal 1-pixel dividers.
        Drawable dividerDrawable = new ColorDrawable(Color.GRAY);
        dividerDrawable.setAlpha(60);
        // The root comes from a layout resource, and children are added to it in this order: title
        // bar, top divider, columns, bottom divider.
        root = (LinearLayout) View.inflate(this.context, ResourceIds.getId("R.layout.macro_bottom_layout"), null);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        topDivider = new LinearLayout(context);
        topDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        topDivider.setBackgroundDrawable(dividerDrawable);
        columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        leftList = new AyListView(context);
        rightList = new AyListView(context);
        middleDivider = new LinearLayout(context);
        middleDivider.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        middleDivider.setBackgroundColor(context.getResources().getColor(ResourceIds.getId("R.color.login_gray")));
        // Each list is half the screen width minus two units; for example, 1080 pixels with unit
        // 12 gives 516.
        columns.addView(leftList, new FrameLayout.LayoutParams(SpotliveTabBarRootActivity.displayMetrics.widthPixels / 2 - unit * 2, FrameLayout.LayoutParams.WRAP_CONTENT));
        columns.addView(middleDivider, new FrameLayout.LayoutParams(1, FrameLayout.LayoutParams.MATCH_PARENT));
        columns.addView(rightList, new FrameLayout.LayoutParams(SpotliveTabBarRootActivity.displayMetrics.widthPixels / 2 - unit * 2, FrameLayout.LayoutParams.WRAP_CONTENT));
        columns.setPadding(unit * 2, 0, unit * 2, 0);
        divider = new LinearLayout(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        divider.setBackgroundDrawable(dividerDrawable);
        moreBar = (RelativeLayout) View.inflate(context, ResourceIds.getId("R.layout.macro_more_layout"), null);
        // Title text view inside the inflated bar; refresh sets its text.
        moreTitle = (TextView) moreBar.findViewById(ResourceIds.getId("R.id.macro_more_title"));
        moreTitle.setTextSize(textSize);
        moreTitle.setTextColor(AppConfig.titleColor);
        root.addView(moreBar, fullLayoutParams);
        root.addView(topDivider);
        root.addView(columns, fullLayoutParams);
        root.addView(divider);
    }

    @Override
    public void refresh() {
        item = currentItem;
        // Fetched on every refresh and read by fillColumns, which relies on it being set first.
        allItems = AppEngine.getChildItems(currentItem.getItemId(), 0, 1);
        moreBar.setPadding(unit, unit, unit, unit);
        if (AppEngine.isTitleHidden(currentItem)) {
            moreBar.setVisibility(View.GONE);
        } else {
            moreBar.setVisibility(View.VISIBLE);
        }
        // The title text is set even when the bar is hidden.
        moreTitle.setText(currentItem.getTitle());
        fillColumns(currentItem);
    }

    /**
     * Adapter for one column; it holds a list of children and builds each cell in code, without a
     * layout resource.
     */
    class ColumnAdapter extends BaseAdapter {
        /**
         * Example: a cellSize of 150 gives imageSize 100, and on a 1080-pixel screen with unit 12
         * textWidth is 540 - 100 - 60 = 380.
         */
        int imageSize = AppConfig.cellSize * 2 / 3;
        int textWidth = SpotliveTabBarRootActivity.displayMetrics.widthPixels / 2 - imageSize - unit * 5;
        List data;
        Context context;
        /**
         * Scratch references for the cell being built in getView, overwritten for each new cell.
         */
        LinearLayout cell;
        LinearLayout cellContent;

        public ColumnAdapter(Context context) {
            this.context = context;

        }

        /**
         * Any previous list is emptied before it is dropped, so anything still holding the old
         * list sees it empty; fillColumns always passes a fresh list.
         */
        public void setData(List data) {
            if (this.data != null) {
                this.data.clear();
                this.data = null;
            }
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, and getItem returns the position boxed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is a text block of title over subtitle, each half the image height,
            // followed by the square image on the right; its views are kept in a ViewHolder tag
            // for recycling.
            if (convertView == null) {
                cell = new LinearLayout(context);
                cell.setOrientation(LinearLayout.HORIZONTAL);
                cell.setPadding(unit, unit, unit, unit);
                cellContent = new LinearLayout(context);
                cellContent.setLayoutParams(new FrameLayout.LayoutParams(textWidth, imageSize));
                cellContent.setOrientation(LinearLayout.VERTICAL);
                holder = new ViewHolder();
                holder.image = new SpotliveImageView(context);
                holder.title = new TextView(context);
                holder.subtitle = new TextView(context);
                holder.title.setPadding(0, 0, unit, 0);
                holder.subtitle.setPadding(0, 0, unit, 0);
                holder.title.setTextSize(textSize - 1);
                holder.subtitle.setTextSize(textSize - 2);
                holder.title.setTextColor(AppConfig.textColor);
                holder.subtitle.setTextColor(AppConfig.oldPriceColor);
                cellContent.addView(holder.title, new FrameLayout.LayoutParams(textWidth, imageSize / 2));
                cellContent.addView(holder.subtitle, new FrameLayout.LayoutParams(textWidth, imageSize / 2));
                holder.title.setGravity(Gravity.CENTER_VERTICAL);
                holder.subtitle.setGravity(Gravity.CENTER_VERTICAL);
                cell.addView(cellContent);
                cell.addView(holder.image, new FrameLayout.LayoutParams(imageSize, imageSize));
                cell.setBackgroundResource(ResourceIds.getId("R.drawable.listview_bg_item"));
                convertView = cell;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Item item = (Item) data.get(position);
            // Line limits are applied on every bind: one line for the title and two for the
            // subtitle, both ending in an ellipsis.
            holder.title.setSingleLine();
            holder.title.setEllipsize(TextUtils.TruncateAt.END);
            holder.subtitle.setLines(2);
            holder.subtitle.setEllipsize(TextUtils.TruncateAt.END);

            holder.title.setText(item.getTitle());

            holder.subtitle.setText(item.getSubtitle());

            // The request and the key are rebuilt on every bind from the child's id and time and
            // the module's current item, so a recycled cell loads its new child's image.
            holder.request = AppEngine.createImageRequest("" + item.getItemId(), "1", AppConfig.linkType, "explorer", "0_0");
            final String imageKey = AppEngine.buildImageUrl(TwoColumnModule.this.item, new StringBuilder(String.valueOf(item.getTime())).toString(),
                    holder.request);
            holder.image.loadImage(item.getImage(), imageKey, holder.request, null, null, true);
            return convertView;
        }

    }
}
