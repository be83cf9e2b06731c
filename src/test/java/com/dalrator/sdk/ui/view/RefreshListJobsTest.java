/*
 * Robolectric test that logs in to the test server, opens the order list page, and checks that an
 * order posted afterwards shows only after the list is pulled down far enough. A pull of 2 pixels
 * leaves the list idle. A pull of 2000 puts it into refreshing, and once it is idle again the list
 * holds the new order and no longer the empty text.
 */
package com.dalrator.sdk.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.login.LoginParams;
import com.dalrator.sdk.ui.module.task.LoginTask2;
import com.dalrator.sdk.ui.module.suyun.OrderListModule;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshListJobsTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void pullingTheOrderListDownPastItsHeaderLoadsItAgain() throws Exception {
        Activity main = AppRunner.start(server, "");
        LoginParams params = new LoginParams();
        params.account = "13800000001";
        params.password = "123456";
        LoginTask2 login = new LoginTask2(params.account, params.password, null, main, user -> { }, null, null);
        login.setLoginListener(params);
        login.execute(new String[0]);
        // The page is opened only after the login has stored its user JSON and item 20/0 can be
        // found.
        AppRunner.await(() -> SessionManager.getUserJson() != null);
        AppRunner.await(() -> AppEngine.findItem(20L, 0L) != null);
        OrderListModule.shouldRefresh = true;
        SpotliveModule page = AppRunner.open(main, 20L, 0L, 100000058, null, null);
        RefreshListView list = page.listView;
        // The flag was set to true before opening, so waiting for it to fall back to false is how
        // the test waits out the page's first load before looking for the empty-order text.
        AppRunner.await(() -> !OrderListModule.shouldRefresh);
        assertTrue(AppRunner.texts(page).contains("暂无订单"));

        // an order placed meanwhile: the list shows it only once it is pulled down
        HttpPost post = new HttpPost(AppConfig.orderUrl);
        post.setEntity(new StringEntity("{\"cart\":{\"total\":30}}", "UTF-8"));
        // Code 0 is taken as the order being accepted. The shown page is not reloaded by this,
        // which the idle state after the short pull relies on.
        assertEquals(0, AppEngine.execute(post, true).getCode());
        pull(list, 2); // shorter than the header: nothing starts
        assertEquals(RefreshListView.IDLE, list.getState());
        pull(list, 2000);
        assertEquals(RefreshListView.REFRESHING, list.getState());
        AppRunner.await(() -> list.getState() == RefreshListView.IDLE);
        assertEquals(2, list.getCount());
        assertTrue(AppRunner.texts(list).contains("订单金额: 30.0"));
        assertFalse(AppRunner.texts(page).contains("暂无订单"));
    }

    /** A finger put on the list, moved down by distance pixels and lifted. */
    private static void pull(RefreshListView list, int distance) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // With distance 2000 the finger goes from y 10 through 1010 to 2010, 50 ms apart, giving
        // two move events before the lift at 150 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 10 + distance / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 10 + distance, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
    }
}
