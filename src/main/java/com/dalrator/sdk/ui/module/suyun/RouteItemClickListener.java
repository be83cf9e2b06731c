/*
 * Stores the tapped list position in the activity's selectedPosition before calling
 * onRouteSelected, so that call sees the new position.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;
import android.widget.AdapterView;

class RouteItemClickListener
      implements AdapterView.OnItemClickListener {
    final CommonUsedRoutesActivity activity;

    RouteItemClickListener(CommonUsedRoutesActivity activity) {
      this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      activity.selectedPosition = position;
      activity.onRouteSelected();
    }
  }
