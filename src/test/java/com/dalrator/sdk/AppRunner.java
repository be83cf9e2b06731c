package com.dalrator.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrator.apps.main.WelcomeActivity;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.page.StagePage;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Starts the app as its launcher does and opens its pages, for the job tests. */
public class AppRunner {

    /**
     * Points the app at the server, selects the edition ("" for the plain app), runs the
     * launcher and returns the main screen it starts.
     */
    public static Activity start(TestServer server, String edition) throws Exception {
        AppConfig2.prefs = null; // statics outlive the application of an earlier test
        RuntimeEnvironment.getApplication().getSharedPreferences("next_ui", 0).edit()
                .putString("server_url", server.base).putString("edition", edition).commit();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        return next(Activity.class);
    }

    /**
     * Places the phone: its one position is the device's GPS fix (Android's location manager), which
     * the AMap stand-in's locator reports too, with the city in the fix's extras.
     */
    public static void placePhone(double latitude, double longitude, String city) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        Bundle address = new Bundle();
        address.putString("city", city);
        here.setExtras(address);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
    }

    /** Opens a page as the app's item clicks do and returns the module it shows. */
    public static SpotliveModule open(Activity from, Long itemId, Long parentId, int type, String theme, Long layout)
            throws Exception {
        AppEngine.openItem(itemId, parentId, type, theme, layout, AppConfig2.prefs, from);
        return next(StagePage.class).getCurrentModule();
    }

    /** Creates and resumes the Activity the app started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> kind) throws Exception {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no Activity was started");
        }
        Class<? extends Activity> started = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return kind.cast(Robolectric.buildActivity(started, intent).setup().get());
    }

    /** Runs the main looper until the condition holds (background tasks finish on their own threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Taps a view as a user would, past the app's double-tap guard (ClickGuard: 500 ms of real time). */
    public static boolean click(View view) throws InterruptedException {
        Thread.sleep(600);
        return view.performClick();
    }

    /** Taps, once the screen shows it, the cell or row of a list or grid that shows the text; returns the page it opens. */
    public static SpotliveModule tapEntry(Activity screen, String text) throws Exception {
        Thread.sleep(600);
        await(() -> tapEntry(screen.getWindow().getDecorView(), text));
        return next(StagePage.class).getCurrentModule();
    }

    private static boolean tapEntry(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof android.widget.AbsListView && ((android.widget.AbsListView) view).getAdapter() != null) {
            android.widget.AbsListView list = (android.widget.AbsListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().isEnabled(i) && ("\n" + texts(list.getAdapter().getView(i, null, list))).contains("\n" + text + "\n")) {
                    return list.performItemClick(null, i, list.getAdapter().getItemId(i));
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapEntry(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The texts a view tree shows, one after another. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
