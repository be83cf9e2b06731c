/*
 * Handles taps in SubtitleGridModule's grid when ClickGuard.canClick() returns true, logging the
 * tapped item's id first. If AppVariant.isAppSwitchEnabled() returns true, an item whose title
 * exactly equals one of two fixed strings runs a RegisterTask with a fixed app id instead of being
 * opened. Every other tap opens the item through AppEngine.openItem.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.module.task.RegisterTask;

class SubtitleGridClickListener implements AdapterView.OnItemClickListener {

  final SubtitleGridModule module;

  SubtitleGridClickListener(SubtitleGridModule module) {
    this.module = module;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (ClickGuard.canClick()) {
      // Indexes the module's full list; the adapter shows a prefix of it in the same order, so the
      // position maps to the shown item.
      Item item = (Item) module.items.get(position);
      String title = item.getTitle();
      Logger.log("Northwind", "id = " + item.getItemId());
      // Items with these titles switch the app to another edition
      if (AppVariant.isAppSwitchEnabled()) {
        // Titles are compared exactly; a null title fails both checks and the item is opened
        // normally.
        if (title != null && title.equals("执行切换物流世界车主版")) {
          new RegisterTask(module.context, "YOUR_APP_ID_1").execute();
        } else if (title != null && title.equals("执行切换物流世界货主版")) {
          new RegisterTask(module.context, "YOUR_APP_ID_2").execute();
        } else {
          // Integer.parseInt throws NumberFormatException if the type is not a decimal integer,
          // and the item is then not opened.
          AppEngine.openItem(item.getItemId(), item.getParentId(), Integer.parseInt(item.getType()),
              item.getOption1(), item.getSpotLayout(), AppConfig2.prefs, module.context);
        }
      } else {
        // The same opening call is made when switching is disabled, whatever the item's title.
        AppEngine.openItem(item.getItemId(), item.getParentId(), Integer.parseInt(item.getType()),
            item.getOption1(), item.getSpotLayout(), AppConfig2.prefs, module.context);
      }
    }
  }

}
