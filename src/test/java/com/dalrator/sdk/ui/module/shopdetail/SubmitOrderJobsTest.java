/*
 * Covers coupon claiming and a full cart checkout with a coupon, under Robolectric against the
 * test server. Each test starts the shop logged in with no coupon selected, and tearDown resets
 * the pay dialog to unpaid so the paid flag does not carry into other tests. claim runs a
 * GetCouponTask and waits until the toast carries the expected answer. The checkout test walks
 * through the product, cart, order, contact, coupon list and pay dialog in that order. It then
 * checks the amount charged and that the coupon and the cart were cleared.
 */
package com.dalrator.sdk.ui.module.shopdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.pay.PayDialog;
import com.dalrator.sdk.pay.ShopRunner;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.task.GetCouponTask;
import com.dalrator.sdk.ui.module.userinfo.CouponModule;
import com.dalrator.sdk.ui.stage.page.StagePage;

import java.util.List;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubmitOrderJobsTest {

    @Rule
    public TestServer server = new TestServer();

    private Activity main;

    @Before
    public void setUp() throws Exception {
        main = ShopRunner.start(server, "");
        ShopRunner.login(main);
        // selectedCoupon is static, so a coupon picked in an earlier test would otherwise still be
        // selected here.
        CouponModule.selectedCoupon = null;
    }

    @After
    public void tearDown() {
        PayDialog.setPaidForTest(false); // the stand-in answers unpaid to every other test
    }

    private void claim(String couponId, String answer) throws Exception {
        // Resetting first means the wait only passes on a toast from this claim, not on one left
        // by an earlier call.
        ShadowToast.reset();
        new GetCouponTask(couponId, main).execute();
        AppRunner.await(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void claimCouponAnswers() throws Exception {
        // The order of claims matters: the first claim of coupon 1 succeeds, a second claim of it
        // is refused, and coupon 2 reports that none are left.
        claim("1", "获取优惠券成功");
        claim("1", "您不能再领取优惠券了");
        claim("2", "优惠券已经被领完");
    }

    @Test
    public void cartOrderWithCouponIsPlacedAndPaid() throws Exception {
        claim("1", "获取优惠券成功");
        // The static currentProduct is cleared so that no product from another test sits on the
        // page while it loads.
        ShopDetailModule.currentProduct = null;
        final ShopDetailModule product = (ShopDetailModule) AppRunner.open(main, 12L, 10L, 200, "", 22L);
        AppRunner.await(() -> product.selectedItem != null);
        ShopRunner.plus(product.numberButton, 2);
        product.addToCartButton.performClick();
        product.shoppingCatButton.performClick();
        SpotliveModule cart = AppRunner.next(StagePage.class).getCurrentModule();
        ShopRunner.find(cart, "结算").performClick();
        SpotliveModule order = AppRunner.next(StagePage.class).getCurrentModule();

        // The contact page's fields are filled in order: name, phone, address. It is saved before
        // the same order page is used again.
        ShopRunner.find(order, "联系人地址 >").performClick();
        SpotliveModule contact = AppRunner.next(StagePage.class).getCurrentModule();
        List<EditText> fields = ShopRunner.all(contact, EditText.class);
        fields.get(0).setText("张三");
        fields.get(1).setText("13800000001");
        fields.get(2).setText("北京市东城区1号");
        ShopRunner.find(contact, "保存").performClick();

        ShopRunner.find(order, "使用优惠券 >").performClick();
        final ListView coupons = ShopRunner.all(AppRunner.next(StagePage.class).getCurrentModule(), ListView.class).get(0);
        // The list counts its header views in the adapter, so the first coupon sits at position
        // getHeaderViewsCount(). The wait is for a row beyond the headers.
        AppRunner.await(() -> coupons.getAdapter().getCount() > coupons.getHeaderViewsCount());
        coupons.performItemClick(null, coupons.getHeaderViewsCount(), 0);
        assertEquals("满100减10", CouponModule.selectedCoupon.name);

        // This is set before submitting so that confirming the pay dialog reports a successful
        // payment.
        PayDialog.setPaidForTest(true);
        ShopRunner.find(order, "提交订单").performClick();
        AppRunner.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
        String message = org.robolectric.Shadows.shadowOf(pay).getMessage().toString();
        // The order is 2 × ¥259.0 = ¥518.0, and the ¥10 off from 满100减10 leaves ¥508.0.
        assertTrue(message, message.contains("¥508.0"));
        pay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // A completed payment clears the selected coupon and empties the cart.
        assertNull(CouponModule.selectedCoupon);
        assertEquals(0, com.dalrator.sdk.pay.CartManager.instance.getCartItems().size());
    }
}
