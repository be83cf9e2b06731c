/*
 * Checks cart rules through the real cart page: two adds of the same sku merge into one line, the
 * total is the sum of price times quantity, the number button stops at the line's stock, and a
 * line taken below one is removed. Lines come from line, which gives every entry the same item id,
 * a sku per car size and a stock of 3.
 */
package com.dalrator.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {

    @Rule
    public TestServer server = new TestServer();

    private static CartItem line(String size, String price, int quantity) throws Exception {
        CartItem item = new CartItem();
        item.setItemId("141");
        item.setSkuId("WASH-" + size);
        item.setName("标准洗车");
        item.setPrice(price);
        item.setStock(3);
        item.setAttributes(new JSONObject().put("车型", size));
        item.setQuantity(quantity);
        return item;
    }

    @Test
    public void sameSkuMergesAndCartPageKeepsQuantitiesWithinStock() throws Exception {
        android.app.Activity main = ShopRunner.start(server, "");
        CartManager.instance.addItem(line("S", "30", 1));
        CartManager.instance.addItem(line("S", "30", 1));
        CartManager.instance.addItem(line("L", "40", 1));
        // The two S adds merge, so the lines are S×2 and L×1 and the total is 2×30 + 40 = 100.
        assertEquals(2, CartManager.instance.getCartItems().size());
        assertEquals(100.0, CartManager.instance.getTotalMoney(CartManager.instance.getCartItems()), 0.001);

        PayModule cart = (PayModule) AppRunner.open(main, null, null, 100000033, "", null);
        ListView list = ShopRunner.all(cart, ListView.class).get(0);
        ControlNumberButton small = ShopRunner.all(list.getAdapter().getView(0, null, list), ControlNumberButton.class).get(0);
        // One more S gives 3×30 + 40 = 130; a fourth S would exceed the stock of 3 and is refused
        // with a toast.
        ShopRunner.plus(small, 1);
        assertTrue(AppRunner.texts(cart), AppRunner.texts(cart).contains("合计: ¥130.0"));
        ShopRunner.plus(small, 1);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        ControlNumberButton large = ShopRunner.all(list.getAdapter().getView(1, null, list), ControlNumberButton.class).get(0);
        // Child 0 is the minus button; at quantity 1 it removes the L line, which leaves 3×30 =
        // 90.
        large.getChildAt(0).performClick();
        assertEquals(1, CartManager.instance.getCartItems().size());
        assertTrue(AppRunner.texts(cart), AppRunner.texts(cart).contains("合计: ¥90.0"));
    }
}
