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
        main = ShopRunner.start(server, "");
    }

    /** The grid of the shown category page, laid out, once it holds the given tile. */
    private static RecyclerView grid(View page, String tile) throws Exception {
        AppRunner.await(() -> {
            for (RecyclerView list : ShopRunner.all(page, RecyclerView.class)) {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
            }
            return ShopRunner.find(page, tile) != null;
        });
        return ShopRunner.all(page, RecyclerView.class).get(0);
    }

    @Test
    public void categoryTabsShowProductsThatGoToTheCart() throws Exception {
        ShopModule module = (ShopModule) AppRunner.open(main, 10L, 0L, 1, "100000", null);
        ((View) ShopRunner.find(module, "美食").getParent()).performClick();
        assertEquals(2, module.selectedIndex);
        RecyclerView tiles = grid(module, "主食");
        assertTrue(AppRunner.texts(tiles), AppRunner.texts(tiles).contains("饮品"));
        ItemAdapter.ItemViewHolder first = (ItemAdapter.ItemViewHolder) tiles.findViewHolderForAdapterPosition(0);
        first.addIcon.performClick();
        CartItem line = (CartItem) CartManager.instance.getCartItems().get(0);
        assertEquals("牛肉面", line.getName());
        assertEquals(1, line.getQuantity());
        assertTrue(AppRunner.texts(module.cartButton).contains("1"));
    }

    @Test
    public void topTabsSwitchPages() throws Exception {
        ColumnTabModule module = (ColumnTabModule) AppRunner.open(main, 130L, 10L, 1, "23", null);
        assertEquals(3, module.labelContainer.getChildCount());
        grid(module.viewPager, "牛肉面");
        module.labelContainer.getChildAt(1).performClick();
        assertEquals(1, module.viewPager.getCurrentItem());
        assertTrue(module.labelContainer.getChildAt(1).isSelected());
        grid(module.viewPager, "豆浆");
    }
}
