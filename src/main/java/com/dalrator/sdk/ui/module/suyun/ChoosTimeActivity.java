/*
 * Lets the user pick a day from a short run of days, plus an hour and a minute, on three
 * WheelViews. onCreate fills the wheels, shares one WheelScrollListener among them and triggers it
 * once for the starting position. It also wires the root, cancel and OK views to listener classes
 * given this activity. The DateAdapter built from the current calendar supplies the day labels and
 * goes to the OK listener, which reads the chosen day back by index.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ui.stage.base.DalratorActivity;
import com.dalrator.sdk.ui.view.wheel.widget.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Use-time chooser: a day wheel (today and the following days), an hour wheel and a minute wheel.
 * OK returns "yyyy-MM-dd hh:mm" as the "chooseTime" extra; cancel or a tap outside the pickers
 * closes it without a result.
 */
public class ChoosTimeActivity extends DalratorActivity {
    /**
     * Sets both the number of day labels and the length of the label array: today plus six more
     * days.
     */
    static final int DAYS = 7;

    WheelView dayWheel;
    WheelView hourWheel;
    WheelView minuteWheel;
    Calendar calendar;
    int currentYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getId("R.layout.suyun_choose_time"));
        // The locale only affects week rules. The default time zone still decides which day
        // "today" is.
        calendar = Calendar.getInstance(Locale.CHINA);
        currentYear = calendar.get(Calendar.YEAR);
        DateAdapter dateAdapter = new DateAdapter(calendar);

        dayWheel = (WheelView) findViewById(ResourceIds.getId("R.id.choose_time_day"));
        hourWheel = (WheelView) findViewById(ResourceIds.getId("R.id.choose_time_hour"));
        minuteWheel = (WheelView) findViewById(ResourceIds.getId("R.id.choose_time_mins"));
        dayWheel.setItems(dateAdapter.labels);
        hourWheel.setItems(numbers(24));
        minuteWheel.setItems(numbers(60));
        WheelScrollListener scrollListener = new WheelScrollListener(this);
        dayWheel.addScrollingListener(scrollListener);
        hourWheel.addScrollingListener(scrollListener);
        minuteWheel.addScrollingListener(scrollListener);
        // Start at today, at least 30 minutes from now.
        scrollListener.onScrollingFinished(dayWheel);

        View root = findViewById(ResourceIds.getId("R.id.choose_time_root"));
        root.setOnClickListener(new ChooseTimeClickListener2(this));
        findViewById(ResourceIds.getId("R.id.choose_time_cancel")).setOnClickListener(new TimePickerClickListener(this));
        findViewById(ResourceIds.getId("R.id.choose_time_ok")).setOnClickListener(new TimeConfirmClickListener(this, dateAdapter));
    }

    private static String[] numbers(int count) {
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            // Pads one-digit values with a zero: 5 gives "05", 12 gives "12". So numbers(24)
            // yields "00" to "23".
            items[i] = i > 9 ? i + "" : "0" + i;
        }
        return items;
    }

    /**
     * Finishing without setResult leaves the result as RESULT_CANCELED, so the caller gets no
     * chooseTime extra.
     */
    final void closeChooser() {
        finish();
    }

    /**
     * The result is set before finish, so the caller receives the chosen text under chooseTime
     * with RESULT_OK.
     */
    final void onTimeChosen(String time) {
        Intent intent = new Intent();
        intent.putExtra("chooseTime", time);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Labels of the day wheel: index 0 is today. getDateText gives that day as "MM-dd".
     */
    static class DateAdapter {
        String[] labels = new String[DAYS];

        DateAdapter(Calendar today) {
            // The calendar is cloned so that stepping forward day by day does not move the
            // activity's own calendar.
            Calendar day = (Calendar) today.clone();
            for (int i = 0; i < DAYS; i++) {
                int month = day.get(Calendar.MONTH) + 1;
                int date = day.get(Calendar.DAY_OF_MONTH);
                // Calendar months are zero-based, hence the +1. Starting on 30 January, the labels
                // run "01-30", "01-31", "02-01", because add rolls the month over.
                labels[i] = (month > 9 ? month + "" : "0" + month) + "-" + (date > 9 ? date + "" : "0" + date);
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        String getDateText(int index) {
            // Valid indexes are 0 to DAYS - 1; anything outside throws
            // ArrayIndexOutOfBoundsException.
            return labels[index];
        }
    }
}
