/*
 * Drives the nearby-merchants screen end to end under Robolectric against the test server. The
 * phone is placed in Beijing, the cart is reset and the entry is opened; then each category tab's
 * list is read once its search has returned. The same page then goes from a merchant's shop to a
 * product and on to payment, checking the static selections and the cart along the way. The rows
 * helper waits on the fragment the pager adapter holds for a tab, so a tab is only read after its
 * adapter reaches the expected count.
 */
package com.dalrator.sdk.ui.module.shopdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.ContentRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.pay.CartItem;
import com.dalrator.sdk.pay.CartManager;
import com.dalrator.sdk.pay.InvoiceInfo;
import com.dalrator.sdk.pay.ShopRunner;
import com.dalrator.sdk.ui.module.selection.ItemSelection;
import com.dalrator.sdk.ui.module.shop.ShopSelection;
import com.dalrator.sdk.ui.stage.page.StagePage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearbyJobsTest {

    @Rule
    public TestServer server = new TestServer();

    /** The merchant rows a tab shows once its search has come back. */
    private static String rows(ShopListModule page, int tab, int count) throws Exception {
        // The tab index picks the fragment from the pager's adapter. Its listView stays null until
        // that fragment has built its view, so the wait checks for null before reading the count.
        NearbyFragment nearby = (NearbyFragment) ((NearbyPagerAdapter) page.viewPager.getAdapter()).getFragment(tab);
        // The wait is for an exact count rather than a non-empty list, so a list that is still
        // filling is not read.
        AppRunner.await(() -> nearby.listView != null && nearby.adapter.getCount() == count);
        ContentRunner.laidOut(page);
        return AppRunner.texts(nearby.listView);
    }

    @Test
    public void nearbyMerchantsByCategoryOpenTheirShopAProductAndItsOrder() throws Exception {
        // The device position fixes the distances the rows show, such as 0.6km and 1.7km below.
        AppRunner.placePhone(39.9, 116.4, "北京");
        ShopRunner.resetCart();
        Activity main = ContentRunner.start(server, "");
        ShopListModule page = (ShopListModule) AppRunner.tapEntry(main, "附近商家");

        String all = rows(page, 0, 2); // 海淀洗车中心 is 11 km away, past the 10 km radius
        assertTrue(all, all.matches("(?s).*王府井洗车行\n0.6km.*东城汽车服务店\n1.7km.*"));
        // Tapping the tab label must also move the pager, which the current item becoming 1
        // confirms.
        ContentRunner.tap(page, "保养");
        assertEquals(1, page.viewPager.getCurrentItem());
        assertTrue(rows(page, 1, 1).contains("东城汽车服务店\n1.7km"));

        // The first tab is selected again before its 店内看看 button is tapped.
        ContentRunner.tap(page, "全部");
        ContentRunner.tap(page, "店内看看");
        assertEquals("2001", ShopSelection.merchantId);
        AppRunner.next(StagePage.class);
        ContentRunner.tap(page, "精致洗车");
        assertEquals("含内饰清洁与打蜡", ItemSelection.detailDescription);
        assertTrue(AppRunner.next(StagePage.class).getCurrentModule() instanceof ItemSelection);

        // Paying puts the product into the first entry of the order's items, with quantity 1,
        // before the invoice page opens.
        ContentRunner.tap(page, "支付");
        CartItem item = (CartItem) CartManager.instance.getItems().get(0);
        assertEquals("精致洗车", item.getName());
        assertEquals("服务类型商品", item.getCategory());
        assertEquals(1, item.getQuantity());
        assertTrue(AppRunner.next(StagePage.class).getCurrentModule() instanceof InvoiceInfo);
    }
}
