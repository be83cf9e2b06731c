/*
 * Shows the children of an item in a Touch58LineView, one page of columns times rowCount entries.
 * createView creates the view once and records the current item; refresh loads the children,
 * passes the first page to the view, and then renders it. refresh uses lineView, so createView
 * must be called first.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.content.Context;
import android.view.View;

import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.view.Touch58LineView;

import java.util.ArrayList;
import java.util.List;

public class LineModule extends ModuleBase implements ItemModule {

  public LineModule(Context cont) {
    super(cont);
  }

  List items;

  Touch58LineView lineView;

  @Override
  public View createView(Item item) {
    currentItem = item;
    if (lineView == null) {
      lineView = new Touch58LineView(context);
    }
    return lineView;
  }

  private void loadLines(Item item) {
    items = AppEngine.getChildItems(item.getItemId(), 0, 1);
    // The page is fixed at 0, so only the first page is shown: if columns times rowCount were 8,
    // then 5 children give 5 entries and 12 children give the first 8.
    int currentPage = 0;
    int displays = Touch58LineView.columns * Touch58LineView.rowCount;
    int itemNumber = items.size();
    List list = new ArrayList();
    for (int i = currentPage * displays; i < displays * (currentPage + 1); i++) {
      if (i < itemNumber) {
        if (currentPage * displays < itemNumber) {
          list.add(items.get(i));
        }
      }
    }
    // The data is set before render so the view draws the new list.
    lineView.setData(list);
    lineView.render();
  }

  @Override
  public void refresh() {
    loadLines(currentItem);
  }
}
