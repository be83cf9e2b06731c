/*
 * When a wheel of the time picker stops and today is selected on the day wheel, moves the hour and
 * minute wheels forward so the chosen time is no earlier than 30 minutes from now. The hour and
 * minute wheels are read with the item index equal to the hour of day and the minute. Other days
 * are left alone.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.ui.view.wheel.widget.WheelChangeListener;
import com.dalrator.sdk.ui.view.wheel.widget.WheelView;

import java.util.Calendar;
import java.util.Locale;

class WheelScrollListener implements WheelChangeListener {
    final ChoosTimeActivity activity;

    WheelScrollListener(ChoosTimeActivity choosTimeActivity) {
        this.activity = choosTimeActivity;
    }

    @Override
    public void onScrollingStarted(WheelView wheelView) {
    }

    @Override
    public void onScrollingFinished(WheelView wheelView) {
        // for today, move the hour and minute wheels to at least 30 minutes from now
        if (this.activity.dayWheel.getCurrentItem() == 0) {
            // A fresh Calendar is read on each stop; fields 11 and 12 are Calendar.HOUR_OF_DAY and
            // Calendar.MINUTE.
            this.activity.calendar = Calendar.getInstance(Locale.CHINA);
            int hours = this.activity.calendar.get(11);
            int minutes = this.activity.calendar.get(12);
            int selectedHours = this.activity.hourWheel.getCurrentItem();
            int selectedMinutes = this.activity.minuteWheel.getCurrentItem();
            // Earliest allowed minute, which may reach 60 or more; for example, 10:45 gives 75,
            // meaning 11:15.
            int totalMinutes = minutes + 30;
            if (selectedHours > hours) {
                int hourDelta = selectedHours - hours;
                // A later hour needs a fix only when it is the next hour and the limit spills into
                // it; for example, at 10:45 with 11 selected, a minute below 15 is moved up.
                if (hourDelta == 1 && totalMinutes >= 60) {
                    int minutesDif = (totalMinutes - selectedMinutes) - (hourDelta * 60);
                    if (selectedMinutes < totalMinutes - 60) {
                        // For example, with minute 5 selected, minutesDif is 10, so the wheel
                        // scrolls 10 items over 500.
                        this.activity.minuteWheel.scroll((totalMinutes - 60) - selectedMinutes, minutesDif * 50);
                    }
                }
            } else if (selectedHours == hours) {
                // For the current hour, if the limit passes the hour, the hour wheel steps by one
                // and the minute wheel moves to the limit minus 60; for example, 10:45 with 50
                // selected scrolls minutes by -35 over 1750.
                if (totalMinutes >= 60) {
                    this.activity.hourWheel.scroll(1, 50);
                    this.activity.minuteWheel.scroll((totalMinutes - 60) - selectedMinutes, ((selectedMinutes + 60) - totalMinutes) * 50);
                } else if (selectedMinutes < totalMinutes) {
                    this.activity.minuteWheel.scroll(totalMinutes - selectedMinutes, (totalMinutes - selectedMinutes) * 50);
                }
            } else {
                // An earlier hour is reset directly to the limit, carrying 60 or more minutes into
                // the next hour; for example, 10:45 sets hour 11 and minute 15.
                if (totalMinutes >= 60) {
                    hours++;
                    totalMinutes -= 60;
                }
                this.activity.hourWheel.setCurrentItem(hours);
                this.activity.minuteWheel.setCurrentItem(totalMinutes);
            }
        }
    }
}
