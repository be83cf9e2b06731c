/*
 * Drives LoadTask against the rule's local test server. It checks that a JSON answer reaches
 * onSuccess, while an error body and an unreachable port both reach onFailure. The helper run()
 * starts one task with its loading dialog on and records the callback's outcome as a prefixed
 * string in the shared results list. It then waits for exactly one new entry, so the outcome of
 * the n-th call of run sits at index n - 1.
 */
package com.dalrator.sdk.ui.module.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.dalrator.apps.main.WelcomeActivity;
import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.engine.AppConfig2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Shared by every call of run in one test: each entry is "ok " or "failed " followed by the
     * text the callback received.
     */
    final List<String> results = new ArrayList<String>();

    void run(Activity page, String url) throws Exception {
        LoadTask task = new LoadTask(url, page);
        task.setShowLoading(true);
        task.setCallback(new HttpTask.LoadCallback() {
            public void onSuccess(String body) {
                results.add("ok " + body);
            }

            public void onFailure(String message) {
                results.add("failed " + message);
            }
        });
        task.execute(new String[0]);
        // The wait target is one more than the size right after execute, e.g. before the second
        // run results holds one entry, so count is 2 and the wait ends when the second outcome is
        // added.
        final int count = results.size() + 1;
        // The loading dialog must be up while the request is pending, since setShowLoading(true)
        // was set before execute.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppRunner.await(() -> results.size() == count);
        // After either callback has fired, the dialog must be dismissed, for failures as well as
        // successes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void answersGoToSuccessErrorsAndDeadServersToFailure() throws Exception {
        // Resets the static prefs field, then points the next_ui preferences' server_url at this
        // test's server before the activity is built from them.
        AppConfig2.prefs = null;
        RuntimeEnvironment.getApplication().getSharedPreferences("next_ui", 0).edit()
                .putString("server_url", server.base).commit();
        Activity page = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        run(page, server.base + "api/item/11");
        assertTrue(results.get(0), results.get(0).startsWith("ok [{") && results.get(0).contains("\"item_id\""));
        run(page, server.base + "api/item/999999");
        // An unknown item id makes the server answer with an error body that starts with an
        // object, and that body reaches onFailure rather than onSuccess.
        assertTrue(results.get(1), results.get(1).startsWith("failed {") && results.get(1).contains("no such item"));
        // Nothing in the test listens on port 1 of the loopback address, so the connection fails;
        // only the "failed " prefix is asserted, not the message text.
        run(page, "http://127.0.0.1:1/api/item/11");
        assertTrue(results.get(2), results.get(2).startsWith("failed "));
    }
}
