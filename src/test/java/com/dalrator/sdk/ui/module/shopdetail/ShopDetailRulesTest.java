/*
 * Exercises the product page's pricing, SKU and countdown rules on a product placed in
 * ShopDetailModule.currentProduct before the page opens. open builds that product's JSON with
 * price 50, original price 80, default stock 7, an optional event block and the given value sets.
 * It then opens a page with no layout id and waits for the countdown text. set builds one value
 * set from a colour, a size, a price attribute and its stock quantity.
 */
package com.dalrator.sdk.ui.module.shopdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.pay.CartManager;
import com.dalrator.sdk.pay.ShopRunner;
import com.dalrator.sdk.tools.merchant.CarInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The product page's rules, on products handed to it as the app's pages do (type 100000066). */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailRulesTest {

    @Rule
    public TestServer server = new TestServer();

    private Activity main;

    @Before
    public void setUp() throws Exception {
        main = ShopRunner.start(server, "");
    }

    /**
     * Each set is one SKU: picking tags that match its colour and size selects its price and its
     * quantity.
     */
    private static String set(int id, String colour, String size, int price, int quantity) {
        return "{\"valueSetId\":" + id + ",\"quantity\":" + quantity + ",\"attributes\":{"
                + "\"1\":{\"label\":\"颜色\",\"value\":\"" + colour + "\",\"type\":\"10\"},"
                + "\"2\":{\"label\":\"尺码\",\"value\":\"" + size + "\",\"type\":\"10\"},"
                + "\"3\":{\"label\":\"价格\",\"value\":\"" + price + "\",\"type\":\"60\"}}}";
    }

    private ShopDetailModule open(String event, String sets) throws Exception {
        // The event string is spliced into the pricing object after originalPrice, so callers pass
        // either an empty string or a string that starts with a comma.
        ShopDetailModule.currentProduct = CarInfo.fromJson("{\"id\":31,\"name\":\"T恤\",\"price\":50,\"merchantId\":\"1\","
                + "\"pricing\":{\"price\":50,\"originalPrice\":80" + event + "},"
                + "\"stock\":{\"default\":{\"quantity\":7},\"other\":[" + sets + "]}}");
        final ShopDetailModule module = (ShopDetailModule) AppRunner.open(main, 15L, 10L, 100000066, "", null); // a page of another layout than 22
        AppRunner.await(() -> module.timeText.getText().length() > 0);
        return module;
    }

    @Test
    public void tagsPickTheMatchingSku() throws Exception {
        // Three SKUs: 红/L at ¥60 with stock 3, 蓝/L at ¥70 with stock 0, and 红/M at ¥65 with stock
        // 9. The page starts on the first, so the saving shown is 80 − 60 = 20.
        ShopDetailModule module = open("", set(1, "红", "L", 60, 3) + "," + set(2, "蓝", "L", 70, 0) + "," + set(3, "红", "M", 65, 9));
        assertEquals("¥60.0", module.priceText.getText().toString());
        assertEquals("¥80.0", module.originalPriceText.getText().toString());
        assertEquals("省¥20.0", module.saveText.getText().toString());
        // Changing the size to M while red stays picked selects set 3, at ¥65.0 with stock 9.
        ShopRunner.find(module, "M").performClick();
        AppRunner.await(() -> "¥65.0".equals(module.priceText.getText().toString()));
        assertEquals("9", module.stockText.getText().toString());
        // Blue with M matches no set, so the price reads 未定 and the stock 0.
        ShopRunner.find(module, "蓝").performClick();
        AppRunner.await(() -> "未定".equals(module.priceText.getText().toString()));
        assertEquals("0", module.stockText.getText().toString());
        // With no matching SKU, the quantity cannot rise above 0, and adding to the cart adds
        // nothing.
        ShopRunner.plus(module.numberButton, 1);
        assertEquals(0, module.numberButton.getNumber());
        module.addToCartButton.performClick();
        assertEquals(0, CartManager.instance.getCartItems().size());
        // Blue with L matches set 2, which has a price but no stock, so plus still leaves the
        // quantity at 0.
        ShopRunner.find(module, "L").performClick();
        AppRunner.await(() -> "¥70.0".equals(module.priceText.getText().toString()));
        ShopRunner.plus(module.numberButton, 1);
        assertEquals("sold out", 0, module.numberButton.getNumber());
    }

    @Test
    public void countdownBeforeDuringAndAfterTheEvent() throws Exception {
        // Event times are epoch seconds, written as strings and offset from now.
        long now = System.currentTimeMillis() / 1000;
        // 90061 seconds is 1 day, 1 hour, 1 minute and 1 second, so the countdown to the start
        // reads 1天01时01分.
        String before = open(",\"event\":{\"price\":40,\"startTime\":\"" + (now + 90061) + "\",\"endTime\":\"" + (now + 200000) + "\"}", "")
                .timeText.getText().toString();
        assertTrue(before, before.startsWith("离开始:1天01时01分"));
        String during = open(",\"event\":{\"price\":40,\"startTime\":\"" + (now - 10) + "\",\"endTime\":\"" + (now + 3600) + "\"}", "")
                .timeText.getText().toString();
        // The end is 3600 s away. By the time the text is read it may show 01时00分00秒 or already
        // 00时59分 with some seconds, so both are accepted.
        assertTrue(during, during.matches("剩余:0天(01时00分00秒|00时59分\\d+秒)"));
        // An end time already past gives the fixed ended text instead of a countdown.
        assertEquals("活动已结束", open(",\"event\":{\"price\":40,\"startTime\":\"" + (now - 100) + "\",\"endTime\":\""
                + (now - 10) + "\"}", "").timeText.getText().toString());
    }
}
