/*
 * Drives the collection client against the test server from start to end: a fetch before any login
 * must fail, then, logged in as a driver, the client submits a plate record and fetches it back.
 * The shared callback appends each outcome to results as "ok <body>" or "failed <message>". Each
 * step waits for the list to grow by one and reads the entry at the matching index, so the steps
 * must run in this order.
 */
package com.dalrator.sdk.tools.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalrator.apps.main.WelcomeActivity;
import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.session.SessionJobsTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectionJobsTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Its size counts finished requests: index 0 holds the first fetch, 1 the submit and 2 the
     * second fetch.
     */
    final List<String> results = new ArrayList<String>();

    final CollectionClient.CollectionCallback callback = new CollectionClient.CollectionCallback() {
        public void onSuccess(String body) {
            results.add("ok " + body);
        }

        public void onFailure(String message) {
            results.add("failed " + message);
        }
    };

    @Test
    public void aDriversRecordsAreSubmittedAndFetchedBack() throws Exception {
        // Cleared before the activity starts, so the static prefs field holds nothing left from an
        // earlier test in the same run.
        AppConfig2.prefs = null;
        // Points the app at this test's server before the activity is built; commit writes
        // synchronously, so the value is stored when the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("next_ui", 0).edit()
                .putString("server_url", server.base).commit();
        Activity main = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        CollectionClient client = new CollectionClient(main);
        client.fetchCollections(main, callback);
        // Nobody is logged in yet, so this first fetch is expected to end in onFailure.
        AppRunner.await(() -> results.size() == 1);
        assertTrue(results.get(0), results.get(0).startsWith("failed"));
        SessionJobsTest.login(main, "13800000002", "123456", null);
        List<CollectionRecord> records = new ArrayList<CollectionRecord>();
        records.add(CollectionRecord.createPlateItem("京A12345", "1"));
        client.submitCollection(CollectionRecord.toJsonArray(records), "", callback);
        AppRunner.await(() -> results.size() == 2);
        assertTrue(results.get(1), results.get(1).startsWith("ok"));
        client.fetchCollections(main, callback);
        AppRunner.await(() -> results.size() == 3);
        String plate = null;
        // substring(3) strips the three-character "ok " prefix the callback added, leaving the
        // server's JSON body to parse.
        for (CollectionRecord record : CollectionRecord.fromJsonArray(results.get(2).substring(3))) {
            // If several records match, the last one wins; if none has this collection, plate
            // stays null and the assertion fails.
            if ("司机车牌号".equals(record.getCollection())) {
                plate = record.getValue();
            }
        }
        assertEquals("京A12345", plate);
    }
}
