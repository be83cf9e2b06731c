/*
 * Builds a vertical container holding a title and a rows layout, and fills the rows from
 * AppEngine.getChildItems each time refresh runs. Each row is produced by addRow, which FlowModule
 * overrides to pack labels into lines instead of one per row. A tap on a row goes to an
 * ItemClickListener2 holding this module and that child.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;

import java.util.List;

/**
 * A titled list of an item's children, one row of text each, capped at maxItems. Tapping a row
 * opens its item. createView must run before refresh.
 */
public class ListScreen extends ModuleBase implements ItemModule {
    LinearLayout container;
    TextView titleView;
    LinearLayout rowsLayout;

    public ListScreen(Context context) {
        super(context);
    }

    @Override
    public View createView(Item item) {
        // The item is stored on every call, but the views are built only once and then reused for
        // later items.
        currentItem = item;
        if (container == null) {
            container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setPadding(unit, unit, unit, unit);
            titleView = new TextView(context);
            titleView.setTextSize(textSize);
            titleView.setTextColor(AppConfig.titleColor);
            titleView.setPadding(0, 0, 0, unit);
            rowsLayout = new LinearLayout(context);
            rowsLayout.setOrientation(LinearLayout.VERTICAL);
            container.addView(titleView);
            container.addView(rowsLayout);
        }
        return container;
    }

    @Override
    public void refresh() {
        titleView.setText(currentItem.getTitle());
        // The title is hidden whenever AppEngine reports it hidden for this item.
        titleView.setVisibility(AppEngine.isTitleHidden(currentItem) ? View.GONE : View.VISIBLE);
        List children = AppEngine.getChildItems(currentItem.getItemId(), 0, 1);
        // Old rows are removed first, so repeated refreshes do not pile up duplicates.
        rowsLayout.removeAllViews();
        // Both bounds apply. For example, 10 children with maxItems 6 give 6 rows, and 2 children
        // give 2 rows.
        for (int i = 0; i < children.size() && i < maxItems; i++) {
            addRow((Item) children.get(i));
        }
    }

    /**
     * Package-private so FlowModule can replace the row layout; this default adds one full-width
     * text row per child.
     */
    void addRow(Item child) {
        TextView row = new TextView(context);
        row.setText(child.getTitle());
        row.setTextSize(textSize);
        row.setTextColor(AppConfig.itemTitleColor);
        row.setPadding(padding, padding, padding, padding);
        row.setOnClickListener(new ItemClickListener2(this, child));
        rowsLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
