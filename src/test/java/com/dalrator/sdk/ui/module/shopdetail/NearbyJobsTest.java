package com.dalrator.sdk.ui.module.shopdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.pay.CartItem;
import com.dalrator.sdk.pay.CartManager;
import com.dalrator.sdk.pay.InvoiceInfo;
import com.dalrator.sdk.pay.ShopRunner;
import com.dalrator.sdk.ui.module.selection.ItemSelection;
import com.dalrator.sdk.ui.module.shop.ShopSelection;
import com.dalrator.sdk.ui.stage.page.StagePage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class NearbyJobsTest {

    @Rule
    public TestServer server = new TestServer();

    private NearbyFragment nearby;
    private ListView shop;

    @Before
    public void setUp() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FragmentActivity host = (FragmentActivity) ShopRunner.start(server, "");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        Shadows.shadowOf((LocationManager) host.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        AppRunner.await(() -> "39.9".equals(AppConfig2.instance.getLocationInfo().getLatitude()));
        nearby = new NearbyFragment(host);
        Bundle args = new Bundle();
        args.putString("searchKey", "全部");
        nearby.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, nearby).commitNow();
        AppRunner.await(() -> nearby.adapter.getCount() == 1); // the other merchant is 11 km away
        shop = (ListView) nearby.adapter.getView(0, null, nearby.listView);
    }

    /** A part of the merchant's row: its header, its products, then its footer. */
    private View part(int position) {
        return shop.getAdapter().getView(position, null, shop);
    }

    @Test
    public void merchantsInReachWithTheirProducts() throws Exception {
        String texts = AppRunner.texts(part(0)) + AppRunner.texts(part(shop.getAdapter().getCount() - 1));
        assertTrue(texts, texts.contains("东城汽车服务店"));
        assertTrue(texts, AppRunner.texts(part(1)).contains("精选机油"));
        assertTrue(texts, texts.contains("营业中") || texts.contains("休息中"));
    }

    @Test
    public void openTheShopAndAProductDescription() throws Exception {
        ShopRunner.find(part(shop.getAdapter().getCount() - 1), "店内看看").performClick();
        assertEquals("1", ShopSelection.merchantId);
        AppRunner.next(StagePage.class);
        part(1).performClick();
        assertEquals("适用于大多数家用轿车", ItemSelection.detailDescription);
        final View page = AppRunner.next(StagePage.class).getCurrentModule();
        AppRunner.await(() -> page instanceof ItemSelection);
    }

    @Test
    public void buyAServiceProduct() throws Exception {
        ShopRunner.find(part(1), "支付").performClick();
        CartItem item = (CartItem) CartManager.instance.getItems().get(0);
        assertEquals("服务类型商品", item.getCategory());
        assertEquals(1, item.getQuantity());
        assertTrue(AppRunner.next(StagePage.class).getCurrentModule() instanceof InvoiceInfo);
    }
}
