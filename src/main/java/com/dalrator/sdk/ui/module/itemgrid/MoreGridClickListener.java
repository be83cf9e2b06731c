/*
 * Opens the item behind a tapped cell in MoreGridModule's grid through AppEngine.openItem, but
 * only when ClickGuard.canClick() returns true.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class MoreGridClickListener implements AdapterView.OnItemClickListener {

  final MoreGridModule module;

  MoreGridClickListener(MoreGridModule module) {
    this.module = module;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (ClickGuard.canClick()) {
      // Reads displayItems, the same list the adapter binds, so the position maps straight to the
      // shown item.
      Item item = (Item) module.displayItems.get(position);
      // Integer.parseInt throws NumberFormatException on a type that is not a decimal integer, and
      // the item is then not opened.
      AppEngine.openItem(item.getItemId(), item.getParentId(),
          Integer.parseInt(item.getType()), item.getOption1(),
          item.getSpotLayout(), AppConfig2.prefs, module.context);
    }
  }

}
