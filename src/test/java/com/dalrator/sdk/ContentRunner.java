package com.dalrator.sdk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Helpers of the content job tests: a synced start, taps by text, the page a tap opened. */
public class ContentRunner {

    /** Starts the app and waits until the page tree is stored (down to the last contact). */
    public static Activity start(TestServer server, String edition) throws Exception {
        Activity main = AppRunner.start(server, edition);
        AppRunner.await(() -> AppEngine.findItem(604L, 60L) != null && AppEngine.findItem(5102L, 510L) != null);
        AppRunner.await(() -> AppRunner.texts(main.getWindow().getDecorView()).contains("我的"));
        return main;
    }

    /** The first view under root showing exactly that text (null if none). */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page laid out on a tall screen, so that every row or cell it lists is shown. */
    public static View laidOut(View page) {
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 10000);
        return page;
    }

    /** Taps the view showing text: as a list or grid cell when it is in one, else its nearest clickable parent. */
    public static void tap(View root, String text) throws Exception {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("not shown: " + text + " in\n" + AppRunner.texts(root));
        }
        Thread.sleep(510); // the app's ClickGuard drops a second tap within 500 ms
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
        }
        AppRunner.await(() -> true);
    }

    /** The item id of the page the app started last (null when it started none); takes that start. */
    public static Long opened() {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().endsWith("StagePage")) {
            return null;
        }
        return AppConfig2.prefs.contains("itemId") ? AppConfig2.prefs.getLong("itemId", 0) : null;
    }
}
