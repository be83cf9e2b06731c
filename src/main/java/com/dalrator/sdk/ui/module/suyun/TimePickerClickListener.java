/*
 * Calls closeChooser on the held ChoosTimeActivity whenever the attached view is clicked.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

class TimePickerClickListener
      implements View.OnClickListener {
    final ChoosTimeActivity activity;

    TimePickerClickListener(ChoosTimeActivity activity) {
      this.activity = activity;
    }

    public void onClick(View v) {
      activity.closeChooser();
    }
  }
