package com.dalrator.sdk.pay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the server's times (epoch seconds as text) as "yyyy-MM-dd HH:mm" and reads that form back.
 */
public class TimeFormatter {

    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    /** "1700000000" gives "2023-11-14 22:13" (local time); text that is not a number is shown as it is. */
    public static String formatTime(String epochSeconds) {
        if (epochSeconds == null)
            return "";
        try {
            long seconds = Long.parseLong(epochSeconds.trim());
            return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(seconds * 1000L));
        } catch (NumberFormatException e) {
            return epochSeconds;
        }
    }

    /** "2023-11-14 22:13" gives its epoch seconds; 0 when the text is not in that form. */
    public static long toTimestamp(String time) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time).getTime() / 1000L;
        } catch (ParseException e) {
            return 0L;
        } catch (NullPointerException e) {
            return 0L;
        }
    }
}
