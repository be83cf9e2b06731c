/*
 * initModule fills items from the app history once, then binds an adapter over that list to the
 * refreshing list view. The adapter shows each entry's title, and the click listener, given this
 * module, handles taps.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.History;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of apps registered on this phone (page type 100000014); tapping one registers it and
 * reloads the program as that app.
 */
public class ListModule extends SpotliveModule {

    /** One app of the list: its name and the key it registers with. */
    public static class Item {
        /**
         * Taken from the history entry's secret key; the rows never show it.
         */
        public String pk;
        public String title;
    }

    List items = new ArrayList();

    public ListModule(Context context) {
        super(context);
        listView = new RefreshListView(context);
    }

    @Override
    public void initModule(ActionEvent event) {
        super.initModule(event);
        contentLayout.addView(listView, layoutParams);
        // One Item is made per history entry, in the order the history returns them.
        List history = AppEngine.getAppInfo().listAllHistory();
        for (int i = 0; i < history.size(); i++) {
            History app = (History) history.get(i);
            Item item = new Item();
            item.pk = app.getSecretKey();
            item.title = app.getAppName();
            items.add(item);
        }
        // The adapter is still bound when the list is empty; it then reports a count of 0.
        if (items.size() == 0)
            showEmptyView();
        listView.bindAdapter(new AppListAdapter());
        listView.setOnItemClickListener(new ListItemClickListener(this));
    }

    class AppListAdapter extends BaseAdapter {
        int padding = (int) AppEngine.scaledSize(12, 0, 0);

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
            // The position doubles as the id, since entries carry no numeric key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            // Padding, text size and background are set only on a new view; a recycled view
            // already has them.
            if (textView == null) {
                textView = new TextView(context);
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextSize(AppConfig.baseTextSize);
                textView.setBackgroundResource(ResourceIds.getId("R.drawable.listview_bg_item"));
            }
            // The text is set every time because a recycled view still holds the title of the row
            // it showed before.
            textView.setText(((Item) items.get(position)).title);
            return textView;
        }
    }
}
