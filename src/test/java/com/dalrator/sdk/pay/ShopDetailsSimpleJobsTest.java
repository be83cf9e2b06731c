/*
 * Exercises the simple product page. Each test starts from an empty cart through ShopRunner.start,
 * opens the product module and waits for its size tags. The tests then check that a tag picks the
 * sku the cart receives, that quantities and prices carry into the cart page, and that the
 * favourite, tax rule and share buttons react.
 */
package com.dalrator.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.ui.stage.ayshare.AyShareActivity;
import com.dalrator.sdk.ui.stage.page.StagePage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailsSimpleJobsTest {

    @Rule
    public TestServer server = new TestServer();

    private ShopDetailsSimpleModule module;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        main = ShopRunner.start(server, "");
        module = (ShopDetailsSimpleModule) AppRunner.open(main, 14L, 10L, 27, "", null);
        // The tags come from the server after the module opens, so each test waits for the SUV tag
        // before tapping.
        AppRunner.await(() -> ShopRunner.find(module, "SUV") != null);
    }

    @Test
    public void tagPicksTheSkuThatGoesToTheCart() throws Exception {
        ShopRunner.find(module, "SUV").performClick();
        AppRunner.await(() -> module.selectedSku != null);
        assertEquals("40", module.selectedSku.getPrice());
        // The assertions below imply two units after these taps: 2×40 = 80 for the SUV line and
        // 140 − 80 = 60 = 2×30 for the sedan line, so the chosen quantity carries over the tag
        // change, and the cart badge shows 2 + 2 = 4.
        ShopRunner.plus(module.quantityButton, 2);
        module.addToCartButton.performClick();
        ShopRunner.find(module, "轿车").performClick();
        AppRunner.await(() -> "30".equals(module.selectedSku.getPrice()));
        module.addToCartButton.performClick();
        assertEquals(2, CartManager.instance.getCartItems().size());
        CartItem suv = (CartItem) CartManager.instance.getCartItems().get(0);
        assertEquals("SUV", suv.getAttributes().getString("车型"));
        assertEquals(80.0, suv.getSubTotal(), 0.001);
        assertEquals(140.0, CartManager.instance.getTotalMoney(CartManager.instance.getCartItems()), 0.001);
        assertTrue(AppRunner.texts(module.cartButton).contains("4"));

        module.cartButton.performClick();
        PayModule cart = (PayModule) AppRunner.next(StagePage.class).getCurrentModule();
        assertTrue(AppRunner.texts(cart), AppRunner.texts(cart).contains("合计: ¥140.0"));
    }

    @Test
    public void favouriteTaxRulesAndShare() throws Exception {
        // The first tap adds the favourite and the second removes it, each with its own toast.
        module.favoriteButton.performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        module.favoriteButton.performClick();
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());

        module.rateRulesButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        module.shareButton.performClick();
        AyShareActivity share = AppRunner.next(AyShareActivity.class);
        // The share page receives the product's item id as an intent extra.
        assertEquals("141", share.getIntent().getStringExtra("share_itemId"));
    }
}
