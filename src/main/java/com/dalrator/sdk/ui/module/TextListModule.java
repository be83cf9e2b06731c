/*
 * Shows a plain text list. initModule sets the title, adds the refresh list view to the content
 * area, parses entries from EngineConfig into items, and binds TextListAdapter together with a
 * click listener. The adapter shows each ListEntry's title in a padded TextView. The click
 * listener reads the same items list and stores its task in loadTask, so both depend on the state
 * this module holds.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.EngineConfig;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.model.ListEntry;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.task.LoadTask;
import com.dalrator.sdk.ui.view.RefreshListView;

import java.util.List;

public class TextListModule extends SpotliveModule {
    
    /**
     * Untyped list of ListEntry objects filled in initModule; the adapter and the click listener
     * cast each element to ListEntry.
     */
    List items;
    
    String title = "";

    /**
     * Shared with TextListItemClickListener, which checks it so that a second load is not started
     * while one is running.
     */
    LoadTask loadTask;

    TextListAdapter adapter;

    public TextListModule(Context context) {
        super(context);
        // Created in the constructor, so the list view already exists when initModule adds it to
        // contentLayout.
        listView = new RefreshListView(context);
    }

    @Override
    public void initModule(ActionEvent actionEvent) {
        super.initModule(actionEvent);
        setTitle(title);
        contentLayout.addView(listView, layoutParams);
        
        // items must be set before the adapter is bound, because getCount reads items.size().
        items = EngineConfig.parseEntries(EngineConfig.getEntryData());

        adapter = new TextListAdapter();
        listView.bindAdapter(adapter);
        listView.setOnItemClickListener(new TextListItemClickListener(this));
    }
    
    class TextListAdapter extends BaseAdapter {
        
        /**
         * Padding in pixels from AppEngine.scaledSize(12, 0, 0), computed once and applied to all
         * four sides of every row.
         */
        int padding;
        
        public TextListAdapter() {
            padding = (int) AppEngine.scaledSize(12, 0, 0);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the entry; code that needs the data reads items
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            com.dalrator.sdk.ui.module.base.ViewHolder holder = null;
            // A row is built only when no view is offered for reuse; the holder is stored as the
            // view's tag, so reused rows keep the same TextView.
            if (convertView == null) {
                holder = new com.dalrator.sdk.ui.module.base.ViewHolder();
                holder.textView = new TextView(context);
                holder.textView.setPadding(padding, padding, padding, padding);
                convertView = holder.textView;
                convertView.setBackgroundResource(ResourceIds.getId("R.drawable.listview_bg_item"));
                convertView.setTag(holder);
            } else {
                holder = (com.dalrator.sdk.ui.module.base.ViewHolder) convertView.getTag();
            }
            holder.textView.setText(((ListEntry) items.get(position)).getTitle());
            
            return convertView;
        }

    }

}
