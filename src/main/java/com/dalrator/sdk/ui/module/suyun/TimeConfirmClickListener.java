/*
 * Builds a time string in the form year-dayText hh:mm from the three picker wheels and passes it
 * to onTimeChosen.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

class TimeConfirmClickListener
      implements View.OnClickListener {
    final ChoosTimeActivity activity;
    private final ChoosTimeActivity.DateAdapter formatter;

    TimeConfirmClickListener(ChoosTimeActivity activity, ChoosTimeActivity.DateAdapter formatter) {
      this.activity = activity;
      this.formatter = formatter;
    }
    public void onClick(View v) {
      int h = activity.hourWheel.getCurrentItem();
      // Pads single digits with a leading zero; for example, hour 7 and minute 5 give 07:05, while
      // 10 stays 10.
      String hour = h > 9 ? h + "" : "0" + h;
      int m = activity.minuteWheel.getCurrentItem();
      String minute = m > 9 ? m + "" : "0" + m;
      String time = activity.currentYear + "-" + this.formatter.getDateText(activity.dayWheel.getCurrentItem()) + " " + hour + ":" + minute;
      activity.onTimeChosen(time);
    }
  }
