/*
 * Handles taps in a GridPanel grid by reading the tapped Item from the panel's displayItems and
 * choosing an action from AppConfig2.appId. In the "YOUR_SHIPPER_APP_ID" or "YOUR_DRIVER_APP_ID"
 * app, a cell whose trimmed title equals a fixed string starts a RegisterTask with the other app
 * id. Other cells, and all cells in any other app, go to AppEngine.openItem. The one exception is
 * item id 267784 in the driver app, which opens the fixed type 100000067 with null ids.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.task.RegisterTask;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final GridPanel panel;

    GridItemClickListener(GridPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (ClickGuard.canClick()) {
            // This reads displayItems directly rather than asking the adapter, because
            // GridAdapter.getItem returns only the position.
            Item item = (Item) this.panel.displayItems.get(position);
            String title = item.getTitle().trim();
            if (AppConfig2.appId.equals("YOUR_SHIPPER_APP_ID")) {
                if  (title != null && (title.equals("执行切换司机端"))) {
                    new RegisterTask(this.panel.context, 
                                    "YOUR_DRIVER_APP_ID").execute(new String[0]);
                } else {
                    // Integer.parseInt throws NumberFormatException on a non-numeric type string,
                    // and this method does not catch it.
                    AppEngine.openItem(item.getItemId(), item.getParentId(), 
                            Integer.parseInt(item.getType()), item.getOption1(), 
                            item.getSpotLayout(), AppConfig2.prefs, this.panel.context);
                }
            } else if (AppConfig2.appId.equals("YOUR_DRIVER_APP_ID")) {
                if (title != null && (title.equals("执行切换货主端"))) {
                    new RegisterTask(this.panel.context, 
                            "YOUR_SHIPPER_APP_ID").execute(new String[0]);
                } else if (item.getItemId().longValue() - 267784L == 0L) {
                    AppEngine.openItem(null, null, 100000067, "", null, AppConfig2.prefs, this.panel.context);
                } else {
                    AppEngine.openItem(item.getItemId(), item.getParentId(), 
                            Integer.parseInt(item.getType()), item.getOption1(), 
                            item.getSpotLayout(), AppConfig2.prefs, this.panel.context);
                }
            } else {
                AppEngine.openItem(item.getItemId(), item.getParentId(), 
                        Integer.parseInt(item.getType()), item.getOption1(), 
                        item.getSpotLayout(), AppConfig2.prefs, this.panel.context);
            }
        }
    }

}
