/*
 * Publishes the route bound to one list row through the static RouteDetailsModule.currentRoute,
 * then opens an AppEngine item from the adapter's activity. Taps that ClickGuard rejects do
 * nothing.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.tools.ClickGuard;

class RouteSelectClickListener
      implements View.OnClickListener {
    final CommonUsedRoutesActivity.RouteAdapter adapter;
    private final SuyunRoute route;

    RouteSelectClickListener(CommonUsedRoutesActivity.RouteAdapter adapter, SuyunRoute route) {
      this.adapter = adapter;
      this.route = route;
    }
    public void onClick(View v) {
      if (!ClickGuard.canClick()) return;
      // Set before openItem so the route is already in place. A tap on another row overwrites it.
      RouteDetailsModule.currentRoute = this.route;
      AppEngine.openItem(null, null, 100000055, "", null, AppConfig2.prefs, this.adapter.activity);
    }
  }
