/*
 * Checks the shop category page and the column-tab page. Both rely on grid, which lays out every
 * RecyclerView under a view at a fixed 1080×1920 until a tile with the given text appears, then
 * returns the first one. A RecyclerView builds its item views only during layout, so without the
 * measure and layout calls no tile could be found or clicked.
 */
package com.dalrator.sdk.ui.module.jdshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import android.support.v7.widget.RecyclerView;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.pay.CartItem;
import com.dalrator.sdk.pay.CartManager;
import com.dalrator.sdk.pay.ShopRunner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JdShopJobsTest {

    @Rule
    public TestServer server = new TestServer();

    private Activity main;

    @Before
    public void setUp() throws Exception {
        // Each test starts the shop app afresh and opens its module from an entry.
        main = ShopRunner.start(server, "");
    }

    /** The grid of the shown category page, laid out, once it holds the given tile. */
    private static RecyclerView grid(View page, String tile) throws Exception {
        AppRunner.await(() -> {
            for (RecyclerView list : ShopRunner.all(page, RecyclerView.class)) {
                // Exact specs force a size, since no window lays these views out during the test.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
            }
            return ShopRunner.find(page, tile) != null;
        });
        // The first RecyclerView is taken as the grid of the page on show.
        return ShopRunner.all(page, RecyclerView.class).get(0);
    }

    @Test
    public void categoryTabsShowProductsThatGoToTheCart() throws Exception {
        ShopModule module = (ShopModule) AppRunner.tapEntry(main, "商城");
        grid(module, "玻璃水");
        // Clicks the parent of the tab's label rather than the label itself.
        AppRunner.click((View) ShopRunner.find(module, "零食").getParent());
        RecyclerView tiles = grid(module, "矿泉水");
        // The add icon on tile 0 puts one line in the cart: item 1908 at price "2". The cart
        // button then shows 1.
        AppRunner.click(((ItemAdapter.ItemViewHolder) tiles.findViewHolderForAdapterPosition(0)).addIcon);
        CartItem line = (CartItem) CartManager.instance.getCartItems().get(0);
        assertEquals("1908", line.getItemId());
        assertEquals("2", line.getPrice());
        assertTrue(AppRunner.texts(module.cartButton).contains("1"));
    }

    @Test
    public void topTabsSwitchPages() throws Exception {
        ColumnTabModule module = (ColumnTabModule) AppRunner.tapEntry(main, "精选");
        assertEquals(3, module.labelContainer.getChildCount());
        grid(module.viewPager, "雨刷");
        // The pager is expected to be taller than the title bar once laid out.
        assertTrue(module.viewPager.getHeight() > module.titleBar.getHeight());
        AppRunner.click(module.labelContainer.getChildAt(2));
        assertEquals(2, module.viewPager.getCurrentItem());
        // Clicking label 2 moves the pager to page 2 and marks that label selected; that page then
        // loads its own grid.
        assertTrue(module.labelContainer.getChildAt(2).isSelected());
        grid(module.viewPager, "车蜡");
    }
}
