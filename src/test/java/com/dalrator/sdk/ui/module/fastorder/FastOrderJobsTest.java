/*
 * Exercises the quick-order screen. setUp reaches it through two entries, row builds a dish row
 * from the sort adapter, and price reads a dish's price from the engine item's option9. One test
 * checks the category menu, its jump to a category and the opening of a dish. The other changes
 * quantities on rows and in the cart panel, checks that the total follows, then submits and
 * clears, all through the shared CartManager.instance.
 */
package com.dalrator.sdk.ui.module.fastorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.pay.CartItem;
import com.dalrator.sdk.pay.CartManager;
import com.dalrator.sdk.pay.ControlNumberButton;
import com.dalrator.sdk.pay.ShopDetailsSimpleModule;
import com.dalrator.sdk.pay.ShopRunner;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.page.StagePage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FastOrderJobsTest {

    @Rule
    public TestServer server = new TestServer();

    private FastOrderModule module;

    @Before
    public void setUp() throws Exception {
        SpotliveModule food = AppRunner.tapEntry(ShopRunner.start(server, ""), "美食");
        // The quick-order entry is tapped in the activity hosting the food module, so the food
        // module must open first.
        module = (FastOrderModule) AppRunner.tapEntry((Activity) food.getContext(), "快速点餐");
    }

    private View row(int position) {
        return module.sortAdapter.getView(position, null, module.allList);
    }

    /**
     * Prices come from the same engine data the screen uses, so the expected totals need no fixed
     * numbers.
     */
    private static double price(long itemId, long parentId) {
        return Double.parseDouble(AppEngine.findItem(itemId, parentId).getOption9());
    }

    @Test
    public void menuShowsCategoriesAndOpensADish() throws Exception {
        String menu = AppRunner.texts(module.menuAdapter.getView(0, null, module.menuList))
                + AppRunner.texts(module.menuAdapter.getView(1, null, module.menuList));
        assertEquals("主食\n饮品\n", menu);
        String first = AppRunner.texts(row(0));
        assertTrue(first, first.contains("主食") && first.contains("牛肉面"));
        module.menuList.performItemClick(null, 1, 0);
        // Picking menu row 1 selects it, and its category, id 132, begins at row 2 of the dish
        // list.
        assertEquals(2, module.sortAdapter.indexOfParentId(132L));
        assertEquals(1, module.menuAdapter.selectedIndex);

        AppRunner.click(row(0));
        ShopDetailsSimpleModule dish = (ShopDetailsSimpleModule) AppRunner.next(StagePage.class).getCurrentModule();
        AppRunner.await(() -> AppRunner.texts(dish).contains("大碗"));
    }

    @Test
    public void quantitiesCartPanelAndSubmit() throws Exception {
        View noodles = row(0);
        // Adds two to row 0 (item 1311 of category 131) and one to row 2 (item 1321 of category
        // 132). The total is then 2·p1+p2; for example, prices 12 and 5 give "29.0", the text of a
        // Java double.
        ShopRunner.plus(ShopRunner.all(noodles, ControlNumberButton.class).get(0), 2);
        ShopRunner.plus(ShopRunner.all(row(2), ControlNumberButton.class).get(0), 1);
        double total = 2 * price(1311L, 131L) + price(1321L, 132L);
        assertEquals(total + "", module.totalMoneyView.getText().toString());
        assertEquals(View.VISIBLE, module.postButton.getVisibility());

        module.cartButton.performClick();
        assertEquals(View.VISIBLE, module.catLayout.getVisibility());
        View line = module.catAdapter.getView(0, null, module.catList);
        // Child 0 of the stepper lowers the first cart line from 2 to 1, so the total drops by one
        // p1, for example from 29.0 to 17.0.
        ShopRunner.all(line, ControlNumberButton.class).get(0).getChildAt(0).performClick();
        assertEquals(1, ((CartItem) CartManager.instance.getCartItems().get(0)).getQuantity());
        assertEquals((total - price(1311L, 131L)) + "", module.totalMoneyView.getText().toString());

        module.postButton.performClick();
        // Submitting is expected to leave CartManager's item list equal to its cart lines.
        assertEquals(CartManager.instance.getCartItems(), CartManager.instance.getItems());

        module.clearButton.performClick();
        // Clearing empties the cart, shows the empty-cart text in place of a total and hides the
        // panel.
        assertEquals("购物车是空的", module.totalMoneyView.getText().toString());
        assertEquals(View.GONE, module.catLayout.getVisibility());
    }
}
