package com.dalrator.sdk.system;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A timer for the countdowns and polls of the pages.
 */
public class TimerHelper extends Timer {

    /** Stops the task and the timer that ran it. */
    public static void cancel(TimerHelper timer, TimerTask task) {
        if (task != null)
            task.cancel();
        if (timer != null)
            timer.cancel();
    }
}
