/*
 * Opens the item behind a tapped cell in ImageGridModule's grid by passing its id, parent id,
 * numeric type, option and layout to AppEngine.openItem, but only when ClickGuard.canClick()
 * returns true.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class ImageGridClickListener implements AdapterView.OnItemClickListener {

  final ImageGridModule module;

  ImageGridClickListener(ImageGridModule module) {
    this.module = module;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    if (ClickGuard.canClick()) {
      // The position indexes the module's full child list; the adapter shows the first maxItems of
      // that same list in the same order, so positions match.
      Item item = (Item) module.items.get(position);
      // Integer.parseInt throws NumberFormatException if the type string is not a decimal integer,
      // and the item is then not opened.
      AppEngine.openItem(item.getItemId(), item.getParentId(),
          Integer.parseInt(item.getType()), item.getOption1(),
          item.getSpotLayout(), AppConfig2.prefs, module.context);
    }
  }

}
