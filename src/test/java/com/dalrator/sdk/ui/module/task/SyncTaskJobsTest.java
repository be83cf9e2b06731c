/*
 * Checks that the sync tasks store the test server's pages: each task runs after
 * AppEngine.clearCache(), and the children then stored under item 10 are compared with what the
 * app's start stored. stored() reads the ids back through AppEngine.getChildItems, so every
 * assertion goes through the local store rather than the tasks' callbacks. The body SubmitItemTask
 * receives is passed on as the server answer for TransactionTask. A second test posts a position
 * with RouteRequestTask2 and reads it back from the user info.
 */
package com.dalrator.sdk.ui.module.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.ui.module.suyun.RouteRequestTask2;
import com.dalrator.sdk.ui.module.userinfo.UserSteps;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The standalone sync tasks store what the server sends; the position post is kept. */
@RunWith(RobolectricTestRunner.class)
public class SyncTaskJobsTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Ids of the children of parent in the order AppEngine.getChildItems returns them with the
     * arguments 0 and 1.
     */
    private static List<Long> stored(long parent) {
        List<Long> ids = new ArrayList<>();
        for (Item item : AppEngine.getChildItems(parent, 0, 1)) {
            ids.add(item.getItemId());
        }
        return ids;
    }

    @Test
    public void syncTasksStoreTheServersPages() throws Exception {
        Activity main = AppRunner.start(server, "");
        // Waits until the start's first sync has drawn the main window, so home holds what the
        // start stored.
        AppRunner.await(() -> AppRunner.texts(main.getWindow().getDecorView()).contains("我的"));
        List<Long> home = stored(10L);
        assertTrue(home.contains(14L));

        String[] body = new String[1];
        SubmitItemTask submit = new SubmitItemTask(main, 10L);
        submit.setCallback(new HttpTask.LoadCallback() {
            public void onSuccess(String result) {
                body[0] = result;
            }

            public void onFailure(String message) {
                body[0] = "failed " + message;
            }
        });
        // The body captured here is passed below as the server answer TransactionTask stores.
        submit.execute(new String[0]);
        AppRunner.await(() -> body[0] != null);
        assertTrue(body[0], body[0].contains("洗车服务"));

        // One flag per task below; each task's completion runnable sets only its own slot.
        boolean[] done = new boolean[3];
        AppEngine.clearCache();
        new TransactionTask(new ActionEvent(10L, 0L), body[0], null, false, true, () -> done[0] = true)
                .execute(new String[0]);
        AppRunner.await(() -> done[0]);
        // TransactionTask, fed the body from SubmitItemTask, must leave exactly the same children
        // under item 10 as the start did.
        assertEquals(home, stored(10L));

        AppEngine.clearCache();
        // SaveItemTask runs with an empty first argument and must also end with the same children
        // as home.
        new SaveItemTask("", null, () -> done[1] = true, main, 10L, 0L, null).execute(new String[0]);
        AppRunner.await(() -> done[1]);
        assertEquals(home, stored(10L));

        AppEngine.clearCache(); // the next page: the children after item 15
        new ItemSaveTask("", 15L, () -> done[2] = true, main, 10L, 0L, "0").execute();
        AppRunner.await(() -> done[2]);
        // Unlike the two tasks above, this one changes the stored list: 16 must now be present and
        // 11 gone.
        assertTrue(stored(10L).contains(16L));
        assertFalse(stored(10L).contains(11L));
    }

    @Test
    public void positionPostIsStoredForTheUser() throws Exception {
        Activity main = AppRunner.start(server, "");
        UserSteps.login(main, "13800000002");
        // get() blocks until the position post has finished, so no await is needed before asking
        // for the user info.
        new RouteRequestTask2(main, 39.95, 116.35).execute(new String[0]).get();
        String[] user = new String[1];
        SessionManager.requestUserInfo(null, main, body -> user[0] = body);
        AppRunner.await(() -> user[0] != null);
        // The user info from the server must carry the posted latitude and longitude as text.
        assertTrue(user[0], user[0].contains("39.95") && user[0].contains("116.35"));
    }
}
