/*
 * Feeds a ListView from a raw list of MenuItem objects. getView inflates a row layout only when no
 * recycled view is given, hiding its divider line, then fills the title, the optional left icon
 * and the value from the item at that position.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ui.module.userinfo.menu.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the settings page: the title of each MenuItem (with its icon when shown) and its value.
 */
class SettingsAdapter extends BaseAdapter {
    Context context;
    /**
     * Starts empty so getCount works before setItems; setItems keeps the caller's list itself, so
     * later edits to it show after the next notifyDataSetChanged.
     */
    List items = new ArrayList();
    boolean showIcon = true;

    SettingsAdapter(Context context) {
        this.context = context;
    }

    void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so it takes effect on rows drawn afterwards.
     */
    void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only fresh rows are inflated and have their line hidden; a recycled row still has both
        // done.
        if (convertView == null) {
            convertView = View.inflate(context, ResourceIds.getId("R.layout.userinfo_weidao_list_item"), null);
            convertView.findViewById(ResourceIds.getId("R.id.userinfo_weidao_list_item_line")).setVisibility(View.GONE);
        }
        // Throws ClassCastException if the list holds anything other than a MenuItem.
        MenuItem item = (MenuItem) items.get(position);
        TextView titleView = (TextView) convertView.findViewById(ResourceIds.getId("R.id.userinfo_weidao_list_item_name"));
        TextView valueView = (TextView) convertView.findViewById(ResourceIds.getId("R.id.userinfo_weidao_list_item_value"));
        titleView.setText(item.title);
        // Passing null clears an icon a recycled row might still carry when showIcon is off.
        titleView.setCompoundDrawables(showIcon ? item.icon : null, null, null, null);
        String value = item.getValue();
        // A null or empty value hides the field so the row shows its title alone; VISIBLE is set
        // again below because a recycled row may have it hidden.
        if (value == null || value.equals("")) {
            valueView.setVisibility(View.GONE);
        } else {
            valueView.setVisibility(View.VISIBLE);
            valueView.setText(value);
        }
        return convertView;
    }
}
