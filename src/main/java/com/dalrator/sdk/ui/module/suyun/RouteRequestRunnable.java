/*
 * Each time it runs, opens the same AppEngine item that ShowRoutesClickListener opens on click,
 * with the held activity as context.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;

class RouteRequestRunnable
      implements Runnable {
    final CommonUsedRoutesActivity activity;

    RouteRequestRunnable(CommonUsedRoutesActivity activity) {
      this.activity = activity;
    }

    public void run() {
      AppEngine.openItem(null, null, 100000054, "", null, AppConfig2.prefs, activity);
    }
  }
