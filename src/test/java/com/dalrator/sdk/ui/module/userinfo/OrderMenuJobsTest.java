/*
 * Walks the user centre variant UserInfoModule4 from its rows to logout. Tapping row 0 opens
 * CouponModule, and the second child of row 0's view opens OrderListModule. The right button
 * starts the QR scanner, and the exit layout logs out only after a yes answer. Each step that
 * starts a page is read back through AppRunner.next or the application's started intents.
 */
package com.dalrator.sdk.ui.module.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.tools.qrcode.Zxing.QrCodeScannerActivity;
import com.dalrator.sdk.ui.module.suyun.OrderListModule;
import com.dalrator.sdk.ui.stage.page.StagePage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The user centre with order tabs (UserInfoModule4): menu, tabs, scanner, logout. */
@RunWith(RobolectricTestRunner.class)
public class OrderMenuJobsTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void menuOrderTabsScannerAndLogout() throws Exception {
        Activity main = AppRunner.start(server, "");
        UserSteps.login(main, "13800000001");
        // Must be set before open, which builds the centre this value selects.
        AppConfig2.appSecret = "55114374e79f9"; // the app whose user centre has the order tabs
        UserInfoModule4 centre = (UserInfoModule4) AppRunner.open(main, 40L, 0L, 25, "", 2L);
        // The first rows are the two order entries followed by the coupons entry.
        String rows = UserSteps.rows(centre.listView);
        assertTrue(rows, rows.startsWith("未完成订单\n已完成订单\n我的优惠券"));

        UserSteps.tap(centre.listView, 0);
        assertTrue(AppRunner.next(StagePage.class).getCurrentModule() instanceof CouponModule);
        // Row 0's view is built fresh from the adapter; its child 1 is clicked as an order tab.
        ViewGroup tabs = (ViewGroup) centre.listView.getAdapter().getView(0, null, centre.listView);
        UserSteps.click(tabs.getChildAt(1));
        assertTrue(AppRunner.next(StagePage.class).getCurrentModule() instanceof OrderListModule);

        UserSteps.click(centre.rightButton);
        // The scanner start is read from the application's shadow, not the page's.
        Intent scan = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QrCodeScannerActivity.class.getName(), scan.getComponent().getClassName());

        UserSteps.click(centre.exitLayout);
        // A no answer keeps the session; only the confirmed second exit logs out and finishes the
        // page's activity.
        UserSteps.answer(false);
        assertTrue(SessionManager.isLoggedIn());
        UserSteps.click(centre.exitLayout);
        UserSteps.answer(true);
        assertFalse(SessionManager.isLoggedIn());
        assertTrue(((Activity) centre.context).isFinishing());
    }
}
