/*
 * Handles taps on a ListPanel's list by turning the list position into an index into the panel's
 * items, then choosing an action from AppConfig2.appId and the tapped item id. Specific ids in
 * each app show a toast, start a RegisterTask for the other app id, open a fixed item type or show
 * an AyDialog. All other items go to AppEngine.openItem with their own ids, numeric type, option1
 * and spot layout.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.module.task.RegisterTask;
import com.dalrator.sdk.ui.view.AyDialog;

class SwitchItemClickListener implements AdapterView.OnItemClickListener {
    final ListPanel panel;

    SwitchItemClickListener(ListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (ClickGuard.canClick()) {
            // List positions count header views first, e.g. with one header a tap at position 3
            // reads items index 2.
            position -= this.panel.listView.getHeaderViewsCount();
            // Any exception in the lookup or the action is caught and dropped. A tap on the header
            // (index -1), a footer or index past the end, or a non-numeric type therefore does
            // nothing.
            try {
                Item item = (Item) this.panel.items.get(position);
                Logger.log("切换功能", "id => " + item.getItemId());
                if (AppConfig2.appId.equals("YOUR_SHIPPER_APP_ID")) {
                    // In the "YOUR_SHIPPER_APP_ID" app, id 246944 only shows a toast and id 246945
                    // starts a RegisterTask with "YOUR_DRIVER_APP_ID".
                    if (item.getItemId().longValue() - 246944L == 0L) {
                        Toast.makeText(this.panel.context, "当前已经是货主版", Toast.LENGTH_SHORT).show();
                        Logger.log("RandomFour", "当前已经是货主版 => " + item.getItemId());
                    } else if  (item.getItemId().longValue() - 246945L == 0L) {
                        new RegisterTask(this.panel.context, "YOUR_DRIVER_APP_ID").execute(new String[0]);
                    } else {
                        AppEngine.openItem(item.getItemId(), item.getParentId(), 
                                Integer.parseInt(item.getType()), item.getOption1(), 
                                item.getSpotLayout(), AppConfig2.prefs, this.panel.context);
                    }
                } else if (AppConfig2.appId.equals("YOUR_DRIVER_APP_ID")) {
                    // In the "YOUR_DRIVER_APP_ID" app the pair is 256707 (toast) and 256706
                    // (RegisterTask with "YOUR_SHIPPER_APP_ID"). Id 267784 opens type 100000067
                    // with null ids, as in GridItemClickListener.
                    if (item.getItemId().longValue() - 256707L == 0L) {
                        Toast.makeText(this.panel.context, "当前已经是车主版", Toast.LENGTH_SHORT).show();
                        Logger.log("RandomFour", "当前已经是车主版 => " + item.getItemId());
                    } else if  (item.getItemId().longValue() - 256706L == 0L) {
                        new RegisterTask(this.panel.context, "YOUR_SHIPPER_APP_ID").execute(new String[0]);
                    } else if (item.getItemId().longValue() - 267784L == 0L) {
                        AppEngine.openItem(null, null, 100000067, "", null, AppConfig2.prefs, this.panel.context);
                    } else {
                        AppEngine.openItem(item.getItemId(), item.getParentId(), 
                                Integer.parseInt(item.getType()), item.getOption1(), 
                                item.getSpotLayout(), AppConfig2.prefs, this.panel.context);
                    }
                } else {
                    // In any other app, 378381 opens type 100000075 and 382337 shows a fixed
                    // AyDialog message instead of opening anything.
                    if (item.getItemId().longValue() - 378381L == 0L) {
                        AppEngine.openItem(null, null, 100000075, "", null, AppConfig2.prefs, this.panel.context);
                    } else if (item.getItemId().longValue() - 382337L == 0L) {
                        new AyDialog(this.panel.context).show("温馨提示", "正在开发...");
                    } else {
                        AppEngine.openItem(item.getItemId(), item.getParentId(), 
                                Integer.parseInt(item.getType()), item.getOption1(), 
                                item.getSpotLayout(), AppConfig2.prefs, this.panel.context);
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

}
