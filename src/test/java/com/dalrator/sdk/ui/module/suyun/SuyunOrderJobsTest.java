/*
 * Drives the freight ordering screens end to end under Robolectric, with each test backed by the
 * TestServer rule: picking a trip, filling stops, taking a saved route and a time, checking fees
 * and payment on the confirmation, submitting, cancelling and listing orders. Each test starts the
 * app through the statically imported SuyunFlow helpers. It checks the outcome through views, the
 * intents a screen starts or returns, toasts and static fields that modules hold between pages.
 * The default time zone and the prepay URL are process-wide, so the tests that change them set
 * them back before they end.
 */
package com.dalrator.sdk.ui.module.suyun;

import static com.dalrator.sdk.ui.module.suyun.SuyunFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.ui.module.BigTripListModule;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.subsidy.order.ResultCallback;
import com.dalrator.sdk.ui.module.suyun.order.Address;
import com.dalrator.sdk.ui.stage.PoiSearchActivity;
import com.dalrator.sdk.ui.stage.page.StagePage;


import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Choose a trip, enter the order, confirm, submit, cancel and list it. */
@RunWith(RobolectricTestRunner.class)
public class SuyunOrderJobsTest {
    /**
     * A fresh server per test, so orders placed in one test are not seen by another.
     */
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void tripRowOpensTheOrderPageForThatTrip() throws Exception {
        Activity main = start(server);
        SpotliveModule trips = open(main, 11L, 10L, 201);
        // The trip list shows the two trips the server offers, and row 1 is the one the assertions
        // below expect.
        assertEquals(2, find(trips, ListView.class).getAdapter().getCount());
        tapRow(find(trips, ListView.class), 1);
        assertTrue(AppRunner.next(StagePage.class).getCurrentModule() instanceof SuyunOrderModule);
        // The tap leaves its result in static fields, so the chosen trip and its start longitude
        // are read straight from the classes rather than from the new page.
        assertEquals("中型货车", BigTripListModule.selectedTrip.getName());
        assertEquals(5, OrderInfo.startLongitude, 0);
    }

    @Test
    public void stopsAreFilledAddedAndDeleted() throws Exception {
        SuyunOrderModule page = orderPage(start(server));
        tapRow(page.addressList, 1);
        // Row 1 is the second stop, and the address screen is asked for with state 2; row 0 would
        // not give this value.
        Intent asked = shadowOf(host(page)).peekNextStartedActivityForResult().intent;
        assertEquals(SuyunAddressInfoActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(2, asked.getIntExtra("state", 0));
        // Feeding a result back as if the address screen had finished puts the filled stop into
        // row 1 of the list.
        answer(host(page), extra("addressInfo", address("北京西站", 39.89, 116.32, "李四", "13900000000")));
        assertTrue(rows(page.addressList).contains("北京西站"));
        tap(page.addButton);
        assertEquals(3, page.addressList.getAdapter().getCount());
        // Row 1 is long-pressed, and the deletion needs the confirm dialog to be accepted. The
        // count drops from 3 back to 2 and the stop filled above disappears.
        page.addressList.getOnItemLongClickListener().onItemLongClick(page.addressList, null, 1, 0);
        confirmDialog();
        assertEquals(2, page.addressList.getAdapter().getCount());
        assertFalse(rows(page.addressList).contains("北京西站"));
    }

    @Test
    public void commonRouteAndUseTimeFillThePage() throws Exception {
        Activity main = start(server);
        // The route is saved before the order page opens, so the common-routes screen has one
        // entry to show at row 0.
        RouteStorage.saveRoute(route("1", "公司到仓库", "天安门广场", "仓库"), main);
        SuyunOrderModule page = orderPage(main);
        tap(page.routeLayout);
        CommonUsedRoutesActivity routes = started(host(page), CommonUsedRoutesActivity.class);
        tapRow(routes.routeList, 0);
        answer(host(page), routes);
        assertEquals("公司到仓库", page.routesTitle.getText().toString());
        assertTrue(rows(page.addressList).contains("天安门广场"));
        tap(page.timeLayout);
        // today at 10:40 the wheels start at 11:10; turned back to 11:00, the minutes come back to 30 minutes ahead
        TimeZone.setDefault(new SimpleTimeZone((int) (38400000 - System.currentTimeMillis() % 86400000), "10:40"));
        ChoosTimeActivity chooser = started(host(page), ChoosTimeActivity.class);
        chooser.minuteWheel.scroll(-10, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The zone is reset once the wheels have settled, so later code and other tests use the
        // real default again.
        TimeZone.setDefault(null);
        tap(chooser.findViewById(com.dalrator.apps.xiaoxiongyang.R.id.choose_time_ok));
        String time = shadowOf(chooser).getResultIntent().getStringExtra("chooseTime");
        // Because the shifted zone can change the day, only the date's shape is checked, while the
        // time must be 11:10.
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d 11:10"));
        answer(host(page), chooser);
        assertEquals(time, page.timeText.getText().toString());
    }

    @Test
    public void requirementsGoToTheConfirmation() throws Exception {
        SuyunOrderModule page = orderPage(start(server));
        // Both requirement lines are already on the page before anything is tapped.
        assertTrue(AppRunner.texts(page).contains("需要搬运\n需要回单\n"));
        tapRow(page.addressList, 0);
        // Both stops and a time must be set, or the next button stops on a toast instead of
        // opening the confirmation.
        answer(host(page), extra("addressInfo", address("天安门广场", 39.90, 116.39, "张三", SHIPPER)));
        tapRow(page.addressList, 1);
        answer(host(page), extra("addressInfo", address("中关村", 39.98, 116.30, "李四", "13900000000")));
        tap(page.timeLayout);
        answer(host(page), extra("chooseTime", "2030-01-02 10:30"));
        tap(page.postLayout);
        tap(page.formText);
        page.commentInput.setText("易碎");
        tap(page.nextButton);
        CarOrderConfirmModule confirm = (CarOrderConfirmModule) AppRunner.next(StagePage.class).getCurrentModule();
        assertEquals("易碎", CarOrderConfirmModule.currentOrder.getNote());
        // The order reaches the confirmation with its available flag off after the two requirement
        // taps and the note.
        assertFalse(CarOrderConfirmModule.currentOrder.available);
        String shown = AppRunner.texts(confirm);
        assertTrue(shown, shown.contains("特殊需求 : 需要搬运 , 需要回单"));
        assertTrue(shown.contains("天安门广场") && shown.contains("预约"));
    }

    @Test
    public void addressScreenLocatesPicksAPlaceAndReturnsTheContact() throws Exception {
        SuyunOrderModule page = orderPage(start(server));
        tapRow(page.addressList, 0);
        SuyunAddressInfoActivity screen = started(host(page), SuyunAddressInfoActivity.class);
        // The screen fills the address field on its own, so the test waits for that before it taps
        // it.
        AppRunner.await(() -> screen.addressInput.getText().length() > 0);
        assertEquals("发货信息", screen.titleText.getText().toString());
        tap(screen.addressInput);
        assertEquals(PoiSearchActivity.class.getName(), shadowOf(screen).peekNextStartedActivityForResult().intent
                .getComponent().getClassName());
        // The search result is handed back as JSON in the address_from extra. cityAddressKey
        // becomes street and addressKey becomes street2.
        answer(screen, extra("address_from", "{\"addressKey\":\"北京西站\",\"cityAddressKey\":\"北京市丰台区\","
                + "\"latKey\":39.894953,\"lonKey\":116.321592}"));
        screen.nameInput.setText("张三");
        // Fourteen digits are typed, but only the first eleven come back in the result.
        screen.phoneInput.setText("13800000001999");
        tap(screen.okButton);
        Address back = Address.parseAddress(shadowOf(screen).getResultIntent().getStringExtra("addressInfo"));
        assertEquals("北京市丰台区", back.street);
        assertEquals("北京西站", back.street2);
        assertEquals("13800000001", back.phone);
        assertEquals(39.894953, back.latitude, 1e-6);
        answer(host(page), screen);
        // The row shows street and street2 joined by " - ".
        assertTrue(rows(page.addressList).contains("北京市丰台区 - 北京西站"));
    }

    @Test
    public void placeSearchListsMatchesAndReturnsThePick() throws Exception {
        start(server);
        PoiSearchActivity search = Robolectric.buildActivity(PoiSearchActivity.class, new Intent()).setup().get();
        ((android.widget.EditText) search.findViewById(com.dalrator.apps.xiaoxiongyang.R.id.poi_search_key))
                .setText("天安门");
        ListView list = (ListView) search.findViewById(com.dalrator.apps.xiaoxiongyang.R.id.poi_search_listview);
        // Results come in asynchronously, so the test waits until the adapter has at least one
        // row.
        AppRunner.await(() -> list.getAdapter().getCount() > 0);
        // Each row shows the district above the place name.
        assertTrue(rows(list).contains("北京市东城区\n天安门广场"));
        tapRow(list, 0);
        JSONObject picked = new JSONObject(shadowOf(search).getResultIntent().getStringExtra("address_from"));
        assertEquals("天安门广场", picked.getString("addressKey"));
        assertEquals(39.903182, picked.getDouble("latKey"), 1e-6);
    }

    @Test
    public void confirmationShowsRouteFeesServiceTypeAndPayment() throws Exception {
        CarOrderConfirmModule confirm = confirmPage(start(server), 2);
        assertEquals(confirm.totalKm + "公里", confirm.totalDistance.getText().toString());
        // The distance comes from the three-stop route built by confirmPage. Only a range is
        // checked, because the figure is worked out at run time.
        assertTrue(confirm.totalKm > 20 && confirm.totalKm < 30);
        assertEquals("¥30.0", confirm.baseMoney.getText().toString());
        // Start price plus 2.5 per km past 5 km: at 25 km that is 30 + 20 × 2.5 = 80.0, shown as
        // "约¥80.0小型货车".
        assertEquals("约¥" + (30 + (confirm.totalKm - 5) * 2.5) + "小型货车", confirm.payMoney.getText().toString());
        // Row 1 of the service list is the return-empty choice: a dialog says it costs 70%, and
        // the base fee becomes 30 × 0.7 = 21.0.
        tapRow(confirm.carList, 1);
        assertTrue(dialogText().contains("返空按70%"));
        assertEquals("¥21.0", confirm.baseMoney.getText().toString());
        // With no payment method chosen, ordering only shows a toast.
        tap(confirm.orderButton);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        tap(confirm.payLayout);
        sheet(host(confirm), 0);
        assertEquals("支付宝快捷支付", confirm.payText.getText().toString());
        // With payment set but no user logged in, ordering sends the user to the login screen
        // instead of submitting.
        tap(confirm.orderButton);
        assertEquals("com.dalrator.sdk.ui.stage.LoginUiActivity",
                shadowOf(host(confirm)).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void submitPostsTheOrderAndOpensTheAllocationPage() throws Exception {
        Activity main = start(server);
        String number = placeOrder(main, 2);
        SpotliveModule shown = AppRunner.next(StagePage.class).getCurrentModule();
        assertTrue(AppRunner.texts(shown).contains("订单提交成功"));
        // A one-element array lets the anonymous listener hand the body back to the test thread.
        String[] stored = {null};
        ResultCallback tasks = new ResultCallback(main);
        tasks.setListener(new ResultCallback.Listener() {
            public void onResult(String body) {
                stored[0] = body;
            }

            public void onError() {
            }
        });
        tasks.execute();
        AppRunner.await(() -> stored[0] != null);
        assertTrue(stored[0].contains(number) && stored[0].contains("首都国际机场") && stored[0].contains("专车"));
        // (?s) lets the dots span line breaks. The stored body must contain the chosen time
        // followed by some character other than ')'.
        assertTrue(stored[0], stored[0].matches("(?s).*2030-01-02 10:30[^)].*"));
    }

    @Test
    public void aFailedSubmitCanBeSentAgain() throws Exception {
        Activity main = start(server);
        // This test logs in first, so ordering reaches the order service instead of the login
        // screen.
        login(main, SHIPPER);
        CarOrderConfirmModule confirm = confirmPage(main, 2);
        String url = AppConfig.prepayOrderUrl;
        AppConfig.prepayOrderUrl = server.base + "gone"; // the order service does not answer
        tap(confirm.payLayout);
        sheet(host(confirm), 0);
        tap(confirm.orderButton);
        AppRunner.await(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        // The URL is restored before the second submit, so the same page can succeed and later
        // tests see the normal endpoint.
        AppConfig.prepayOrderUrl = url;
        assertNotNull(submit(confirm));
    }

    @Test
    public void fareEstimateShowsDistanceAndOverMileage() throws Exception {
        CarOrderConfirmModule confirm = confirmPage(start(server), 2);
        tap(confirm.payMoney);
        FareEstimateModule fare = (FareEstimateModule) AppRunner.next(StagePage.class).getCurrentModule();
        AppRunner.await(() -> fare.distanceText.getText().toString().endsWith("公里"));
        double km = Double.parseDouble(fare.distanceText.getText().toString().replace("公里", ""));
        // Within 0.5 km, the estimate page's distance matches the confirmation's figure.
        assertEquals(confirm.totalKm, km, 0.5);
        assertEquals("起步价(含5.0公里)", fare.baseDistanceText.getText().toString());
        // The extra distance is rounded to one decimal: 24.37 km gives 19.37, which is 193.7
        // tenths, rounds to 194 and shows as 19.4.
        assertEquals("超里程费(超出" + Math.round((km - 5) * 10) / 10.0 + "公里)", fare.moreDistanceText.getText().toString());
    }

    @Test
    public void cancelOnTheAllocationPageDiscardsTheOrder() throws Exception {
        Activity main = start(server);
        String number = placeOrder(main, 2);
        OrderAllocationModule placed = (OrderAllocationModule) AppRunner.next(StagePage.class).getCurrentModule();
        tap(placed.rightTitleButton);
        // Cancelling ends with the host activity finishing, which the test waits for before it
        // opens the list.
        AppRunner.await(() -> host(placed).isFinishing());
        OrderListModule list = (OrderListModule) open(main, 20L, 0L, 100000058);
        // The test waits for the refresh flag to drop, so the list has loaded before it is
        // checked.
        AppRunner.await(() -> !OrderListModule.shouldRefresh);
        assertFalse(rows(list.orderAdapter).contains(number));
    }

    @Test
    public void myOrdersListTheOrderAndOpenItsDetail() throws Exception {
        Activity main = start(server);
        login(main, SHIPPER);
        CarOrderConfirmModule confirm = confirmPage(main, 2);
        // The bare price is taken from the confirmation, for example "80.0" from "约¥80.0小型货车", to
        // match against the list and the detail.
        String price = confirm.payMoney.getText().toString().replace("约¥", "").replace("小型货车", "");
        String number = submit(confirm);
        OrderListModule list = (OrderListModule) open(main, 20L, 0L, 100000058);
        AppRunner.await(() -> list.orders.size() == 1);
        String row = rows(list.orderAdapter);
        assertTrue(row, row.contains("订单编号: " + number) && row.contains("已分配") && row.contains("订单金额: " + price));
        // The list row's own view is tapped to open the detail page.
        tap(list.orderAdapter.getView(0, null, null));
        OrderDetailModule detail = (OrderDetailModule) AppRunner.next(StagePage.class).getCurrentModule();
        assertEquals(number, OrderDetailModule.order.orderSerialNumber);
        // The order's options JSON keeps the total as "¥" plus the same price.
        assertTrue(OrderDetailModule.order.options, OrderDetailModule.order.options.contains("\"总金额\":\"¥" + price + "\""));
        assertTrue(AppRunner.texts(detail).contains("订单编号: " + number) && AppRunner.texts(detail).contains("约¥" + price));
        AppRunner.await(() -> detail.currentState != null); // the page's status load ends in this test
    }
}
