/*
 * A list adapter that builds each row in code. A row is a vertical LinearLayout with the title
 * TextView at child 0 and the subtitle at child 1. Recycled rows are reused, and only their text
 * and subtitle visibility are reset.
 */
package com.dalrator.sdk.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a list section (parent): each child item's title, with its subtitle below when it
 * has one.
 */
public class ItemListAdapter extends BaseAdapter {
    Context context;
    /**
     * The list starts empty, so getCount returns 0 before setItems is called. Entries must be Item
     * objects.
     */
    List items = new ArrayList();

    public ItemListAdapter(Context context, Item parent) {
        this.context = context;
    }

    public void setItems(List items) {
        // A null list becomes an empty one. The given list itself is kept, not copied. This method
        // does not call notifyDataSetChanged.
        this.items = items == null ? new ArrayList() : items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup group) {
        // The cast works because every row this adapter returns is a LinearLayout.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            // The padding comes from the text size: 16 / 2 = 8 pixels on each side.
            int padding = AppConfig.baseTextSize / 2;
            row.setPadding(padding, padding, padding, padding);
            TextView title = new TextView(context);
            title.setTextColor(AppConfig.itemTitleColor);
            title.setTextSize(AppConfig.baseTextSize);
            row.addView(title);
            TextView subtitle = new TextView(context);
            subtitle.setTextColor(AppConfig.itemSubtitleColor);
            // The subtitle is two units smaller than the title, for example 16 - 2 = 14.
            subtitle.setTextSize(AppConfig.baseTextSize - 2);
            row.addView(subtitle);
        }
        Item item = (Item) items.get(position);
        ((TextView) row.getChildAt(0)).setText(item.getTitle());
        String subtitle = item.getSubtitle();
        TextView subtitleView = (TextView) row.getChildAt(1);
        // A null subtitle, an empty one, or the literal text "null" each hide the subtitle.
        if (subtitle == null || subtitle.equals("") || subtitle.equals("null")) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setText(subtitle);
            // A recycled row may arrive with its subtitle hidden, so VISIBLE has to be set again
            // here.
            subtitleView.setVisibility(View.VISIBLE);
        }
        return row;
    }
}
