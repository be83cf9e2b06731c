/*
 * Finishes the CommonUsedRoutesActivity it was built with whenever the attached view is clicked.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

class CloseClickListener
      implements View.OnClickListener {
    final CommonUsedRoutesActivity activity;

    CloseClickListener(CommonUsedRoutesActivity activity) {
      this.activity = activity;
    }

    public void onClick(View v) {
      activity.finish();
    }
  }
