/*
 * Unit tests of small tools: typed preference storage, the numeric check that ignores hyphens, the
 * err field check of server replies, and the trigger timer that calls its listener through the
 * main looper.
 */
package com.dalrator.sdk.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Test
    public void sharedPrefsKeepValuesAcrossTypes() {
        SharedPrefs.init(RuntimeEnvironment.getApplication());
        SharedPrefs.saveString("name", "value");
        SharedPrefs.saveInt("count", 3);
        SharedPrefs.saveLong("time", 1234567890123L);
        // Each type reads back through its own getter, and a missing key returns the given
        // default.
        assertEquals("value", SharedPrefs.getString("name", null));
        assertEquals(3, SharedPrefs.getInt("count", 0));
        assertEquals(1234567890123L, SharedPrefs.getLong("time", 0));
        assertEquals("none", SharedPrefs.getString("missing", "none"));
    }

    @Test
    public void isNumericStripsHyphens() {
        // Hyphens are removed before the digit check, so a date passes; the empty string also
        // counts as numeric, while a letter or a decimal point fails.
        assertTrue(NumberUtils.isNumeric("2015-06-01"));
        assertTrue(NumberUtils.isNumeric(""));
        assertFalse(NumberUtils.isNumeric("12a"));
        assertFalse(NumberUtils.isNumeric("1.5"));
    }

    @Test
    public void hasErrorReadsErrField() {
        // A zero or absent err means no error; a nonzero err or text that does not parse counts as
        // an error.
        assertFalse(ErrorChecker.hasError("{\"err\":0}"));
        assertFalse(ErrorChecker.hasError("{\"result\":1}"));
        assertTrue(ErrorChecker.hasError("{\"err\":2,\"msg\":\"x\"}"));
        assertTrue(ErrorChecker.hasError("not json"));
    }

    @Test
    public void callbackTimerCallsListenerOnHandlerThread() {
        final int[] calls = {0};
        CallbackTimer timer = new CallbackTimer(new CallbackTimer.TriggerListener() {
            public void onTrigger() {
                calls[0]++;
            }
        });
        timer.sendTrigger();
        // Idling the main looper delivers the first trigger; the second is cancelled before the
        // looper runs again, so the count stays at 1.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        timer.sendTrigger();
        timer.cancel();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls[0]);
    }
}
