/*
 * Checks the product page for an item the test server supplies: its prices, stock and countdown,
 * buying at once, adding to the cart and opening its ratings. Each test starts the shop through
 * ShopRunner and opens the same item through openProduct. openProduct waits until the module has a
 * selected item and a non-empty countdown, so assertions only run once the product is shown. Order
 * and cart state are read through CartManager.instance, and the ratings page through the static
 * RatingModule.selectedProduct.
 */
package com.dalrator.sdk.ui.module.shopdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.pay.CartItem;
import com.dalrator.sdk.pay.CartManager;
import com.dalrator.sdk.pay.InvoiceInfo;
import com.dalrator.sdk.pay.ShopRunner;
import com.dalrator.sdk.tools.merchant.CarInfo;
import com.dalrator.sdk.ui.module.rating.RatingModule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailJobsTest {

    @Rule
    public TestServer server = new TestServer();

    private Activity main;

    @Before
    public void setUp() throws Exception {
        main = ShopRunner.start(server, "");
    }

    /** Opens the product page of item 12 (type 200, layout 22): the product comes from the server. */
    private ShopDetailModule openProduct() throws Exception {
        final ShopDetailModule module = (ShopDetailModule) AppRunner.open(main, 12L, 10L, 200, "", 22L);
        // The wait covers both the selected item and the countdown text, since the tests read
        // both.
        AppRunner.await(() -> module.selectedItem != null && module.timeText.getText().length() > 0);
        return module;
    }

    @Test
    public void productShowsPricesAndCountdown() throws Exception {
        // an earlier product page still holds its product while this one loads
        ShopDetailModule.currentProduct = CarInfo.fromJson("{\"id\":31,\"name\":\"T恤\"}");
        // The name and prices asserted next must come from the loaded product, not from the T恤
        // left in currentProduct.
        ShopDetailModule module = openProduct();
        String texts = AppRunner.texts(module);
        assertTrue(texts, texts.contains("精选机油"));
        assertTrue(texts, texts.contains("¥259.0"));
        assertTrue(texts, texts.contains("¥329.0"));
        // Only the prefix is checked, because the remaining time keeps counting down.
        assertTrue(module.timeText.getText().toString(), module.timeText.getText().toString().startsWith("剩余:"));
        assertEquals("50", module.stockText.getText().toString());
    }

    @Test
    public void buyNowOpensTheOrderWithTheQuantity() throws Exception {
        ShopDetailModule module = openProduct();
        // With no quantity chosen, buying only shows the quantity toast.
        module.payNowButton.performClick();
        assertEquals("请选择商品数量", ShadowToast.getTextOfLatestToast());
        // Two taps on plus set the quantity to 2, so the order total is 2 × ¥259.0 = ¥518.0.
        ShopRunner.plus(module.numberButton, 2);
        module.payNowButton.performClick();
        InvoiceInfo order = (InvoiceInfo) AppRunner.next(com.dalrator.sdk.ui.stage.page.StagePage.class).getCurrentModule();
        CartItem item = (CartItem) CartManager.instance.getItems().get(0);
        assertEquals(2, item.getQuantity());
        assertTrue(AppRunner.texts(order), AppRunner.texts(order).contains("合计: ¥518.0"));
        // getItems holds the order being paid, while getCartItems is the shopping cart, which
        // buying at once leaves empty.
        assertEquals(0, CartManager.instance.getCartItems().size());
    }

    @Test
    public void addToCartMergesTheSameProduct() throws Exception {
        ShopDetailModule module = openProduct();
        ShopRunner.plus(module.numberButton, 2);
        // Adding the same product twice with quantity 2 merges into one cart row of 2 + 2 = 4,
        // which the cart button also shows.
        module.addToCartButton.performClick();
        module.addToCartButton.performClick();
        assertEquals(1, CartManager.instance.getCartItems().size());
        assertEquals(4, ((CartItem) CartManager.instance.getCartItems().get(0)).getQuantity());
        assertTrue(AppRunner.texts(module.shoppingCatButton).contains("4"));
    }

    @Test
    public void ratingsRowOpensTheProductRatings() throws Exception {
        ShopDetailModule module = openProduct();
        module.ratLayout.performClick();
        final RatingModule ratings = (RatingModule) AppRunner.next(com.dalrator.sdk.ui.stage.page.StagePage.class).getCurrentModule();
        // The ratings page receives the product's own id, 11, not the page item 12 it was opened
        // from.
        assertEquals(11, RatingModule.selectedProduct.getId());
        AppRunner.await(() -> AppRunner.texts(ratings).contains("很好用，发货快"));
    }
}
