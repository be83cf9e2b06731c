/*
 * Opens the coupon page (item 401 under 40, type 100000070) for a logged-in seed user. It checks
 * the page's three tabs, what tapping a row opens, and a pick mode that lists only coupons
 * matching the cart. CouponModule keeps static state in detailMode and selectedCoupon, and
 * CartManager has a static instance. So setUp replaces the cart and clears the selection, and
 * tearDown puts detailMode back to true, keeping one test's state out of the next.
 */
package com.dalrator.sdk.ui.module.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.pay.CartItem;
import com.dalrator.sdk.pay.CartManager;
import com.dalrator.sdk.ui.module.selection.ItemSelection;
import com.dalrator.sdk.ui.stage.page.StagePage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {

    @Rule
    public TestServer server = new TestServer();

    private Activity main;

    @Before
    public void setUp() throws Exception {
        // A fresh, empty cart for each test; pick mode relies on the cart being empty at first.
        CartManager.instance = new CartManager();
        CouponModule.selectedCoupon = null;
        main = AppRunner.start(server, "");
        UserSteps.login(main, "13800000001");
    }

    @After
    public void tearDown() {
        CouponModule.detailMode = true;
    }

    /** My coupons (item 401) once the user's coupons have arrived. */
    private CouponModule coupons() throws Exception {
        final CouponModule module = (CouponModule) AppRunner.open(main, 401L, 40L, 100000070, "", null);
        // Waits for the loading dialog to close, which the module shows while the coupons load.
        AppRunner.await(() -> !module.loadingDialog.isShowing());
        return module;
    }

    /**
     * Clicks the tab header at index (0 unused, 1 used, 2 expired) and returns the texts of the
     * rows the list then holds.
     */
    private static String tab(CouponModule module, int index) throws Exception {
        UserSteps.click(module.headLayout.getChildAt(index));
        return UserSteps.rows(module.listView);
    }

    @Test
    public void tabsListUnusedUsedAndExpiredCoupons() throws Exception {
        CouponModule module = coupons();
        String unused = UserSteps.rows(module.listView);
        assertTrue(unused, unused.startsWith("洗车券\n¥20.0\n有效期至"));
        assertEquals("已用券", tab(module, 1).split("\n")[0]);
        assertEquals("过期券", tab(module, 2).split("\n")[0]);
        // Going back to tab 0 must list exactly the rows seen when the page opened.
        assertEquals(unused, tab(module, 0));
    }

    @Test
    public void couponRowOpensItsDescription() throws Exception {
        CouponModule module = coupons();
        // The row's description page is item 1950, so the tap must wait until the sync has stored
        // it.
        AppRunner.await(() -> com.dalrator.sdk.engine.AppEngine.findItem(1950L, 401L) != null); // the start syncs the coupon's page
        UserSteps.tap(module.listView, 0);
        ItemSelection page = (ItemSelection) AppRunner.next(StagePage.class).getCurrentModule();
        // The description is rendered in the WebView that is the last child of contentLayout.
        android.webkit.WebView web = (android.webkit.WebView) page.contentLayout.getChildAt(page.contentLayout.getChildCount() - 1);
        assertTrue(org.robolectric.Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("标准洗车立减20元"));

        // A row of the used tab has no description, so its tap shows a dialog instead of a page.
        tab(module, 1);
        UserSteps.tap(module.listView, 0);
        assertTrue(UserSteps.dialog(), UserSteps.dialog().contains("暂无详描"));
    }

    @Test
    public void pickModeListsOnlyCouponsOfTheCartAndTakesOne() throws Exception {
        CouponModule.detailMode = false;
        CouponModule module = coupons();
        // With the cart empty no coupon matches, so the list is empty and the empty text shows.
        assertEquals(0, module.listView.getAdapter().getCount());
        assertTrue(AppRunner.texts(module).contains("暂无优惠券"));

        CartItem wash = new CartItem();
        // A cart item with product 12 makes the wash coupon match when the page is reopened.
        wash.setProductId(12);
        CartManager.instance.addItem(wash);
        module = coupons();
        assertEquals("洗车券", UserSteps.rows(module.listView).split("\n")[0]);
        UserSteps.tap(module.listView, 0);
        // Picking stores the coupon in the static selectedCoupon and finishes the page's activity.
        assertEquals("洗车券", CouponModule.selectedCoupon.name);
        assertTrue(((Activity) module.getContext()).isFinishing());
    }
}
