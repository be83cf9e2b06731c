/*
 * On each click, opens the same AppEngine item as RouteRequestRunnable, using the held activity as
 * context and without a ClickGuard check.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;

class ShowRoutesClickListener
      implements View.OnClickListener {
    final CommonUsedRoutesActivity activity;

    ShowRoutesClickListener(CommonUsedRoutesActivity activity) {
      this.activity = activity;
    }

    public void onClick(View v) {
      AppEngine.openItem(null, null, 100000054, "", null, AppConfig2.prefs, activity);
    }
  }
