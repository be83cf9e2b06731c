/*
 * Checks the rules behind the freight pages with direct calls and short page runs. It covers fee
 * arithmetic on the confirmation and estimate pages, the order status text for mixes of status
 * codes, shipment steps walked stop by stop and then rebuilt, saved-route storage, and the checks
 * on addresses and time. The tests share the SuyunFlow helpers and the TestServer rule with the
 * ordering tests, and set static fields such as the selected trip and current order before opening
 * a page.
 */
package com.dalrator.sdk.ui.module.suyun;

import static com.dalrator.sdk.ui.module.suyun.SuyunFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalrator.apps.xiaoxiongyang.R;
import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.tools.merchant.CarInfo;
import com.dalrator.sdk.ui.module.BigTripListModule;
import com.dalrator.sdk.ui.module.suyun.order.Address;
import com.dalrator.sdk.ui.module.suyun.order.Order;
import com.dalrator.sdk.ui.stage.page.StagePage;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the suyun jobs rest on: fees, order status, shipment steps, route storage, address checks. */
@RunWith(RobolectricTestRunner.class)
public class SuyunRulesTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void feesAddTheOverMileageAndTheNodeFeeToTheStartPrice() throws Exception {
        Activity main = start(server);
        // The trip starts at 30, adds 2.5 per km above 5, and carries a 10 node fee, which shows
        // up in the totals below.
        BigTripListModule.selectedTrip = CarInfo.fromJson("{\"id\":1,\"name\":\"小型货车\",\"price\":39,\"pricing\":"
                + "{\"base\":30,\"baseDistance\":30,\"price\":39,\"groupPricing\":[{\"id\":1,\"groupPrice\":2.5,\"qtyAbove\":5}]},"
                + "\"stationTypes\":[{\"id\":6,\"name\":\"节点费\",\"price\":10,\"pricing\":{\"price\":10,\"default\":10}}]}");
        // With 5 km included the route runs over, and with 1000 km included it does not, so the
        // over-mileage fee must come out as 0.
        for (double included : new double[] {5, 1000}) {
            OrderInfo order = new OrderInfo();
            order.baseDistance = included;
            order.baseMoney = 30;
            order.perKmPrice = 2.5;
            order.setAddress("小型货车");
            order.setDetail(route("", "", "天安门广场", "北京西站", "首都国际机场"));
            CarOrderConfirmModule.currentOrder = order;
            // The confirmation is opened directly on the order set just above, so the page takes
            // its prices from that order.
            CarOrderConfirmModule confirm = (CarOrderConfirmModule) AppRunner.open(main, null, null, 100000056, "", null);
            AppRunner.await(() -> confirm.totalKm > 0);
            // For example, 25 km with 5 included gives 20 × 2.5 = 50.0, and with 1000 included
            // gives 0.0.
            double over = Math.max(0, confirm.totalKm - included) * 2.5;
            assertEquals("¥" + over, confirm.moreDistanceMoney.getText().toString());
            assertEquals("¥30.0", confirm.baseMoney.getText().toString());
            assertEquals("约¥" + (over + 30) + "小型货车", confirm.payMoney.getText().toString());
            // The full estimate adds the 10 node fee on top of the fare, so it reads over + 40.
            assertTrue(AppRunner.texts(confirm).contains("预计总费用" + (over + 40) + "元(节点费用10.0元)"));
            tap(confirm.payMoney);
            FareEstimateModule fare = (FareEstimateModule) AppRunner.next(StagePage.class).getCurrentModule();
            AppRunner.await(() -> fare.distanceText.getText().toString().endsWith("公里"));
            double km = Double.parseDouble(fare.distanceText.getText().toString().replace("公里", ""));
            // The estimate page rounds the extra distance to one decimal and floors it at 0.
            double extra = Math.max(0, Math.round((km - included) * 10) / 10.0);
            assertEquals("超里程费(超出" + extra + "公里)", fare.moreDistanceText.getText().toString());
            // The fee is rounded to whole yuan but printed as a double: 19.4 × 2.5 = 48.5 rounds
            // to 49, giving "49.0元".
            assertEquals((double) Math.round(extra * 2.5) + "元", fare.moreMoneyText.getText().toString());
        }
    }

    @Test
    public void orderStatusFollowsServicePaymentAndShipping() {
        // Each row holds serviceStatus, cashTraded, supportDate, shippingStatus and paymentStatus,
        // matched by index to texts. For example, rows 6 to 8 differ only in cashTraded (110, 101,
        // 111), and rows 9 and 11 differ only in paymentStatus.
        int[][] cases = {{30, 100, 1, 24, 200}, {0, 100, 0, 0, 200}, {0, 100, 1, 0, 200}, {0, 100, 1, 24, 200},
                {0, 100, 1, 27, 200}, {0, 100, 1, 14, 200}, {0, 110, 1, 14, 200}, {0, 101, 1, 14, 200},
                {0, 111, 1, 14, 200}, {0, 0, 0, 0, 200}, {0, 0, 1, 26, 220}, {0, 0, 0, 0, 220}};
        String[] texts = {"已完成", "分配中", "已分配", "取货中", "运输中", "确认中", "货主已付款", "司机已收款", "收款完成",
                "未支付", "运输中", "分配中"};
        for (int i = 0; i < cases.length; i++) {
            Order order = new Order();
            order.serviceStatus = cases[i][0];
            order.cashTraded = cases[i][1];
            order.supportDate = cases[i][2];
            order.shippingStatus = cases[i][3];
            order.paymentStatus = cases[i][4];
            assertEquals("case " + i, texts[i], Order.getStatusText(order));
        }
    }

    @Test
    public void stepsRunThroughEveryStopAndAreRebuiltFromTheServer() throws Exception {
        Activity main = start(server);
        placeForDriver(main, 3);
        OrderDetailModule detail = openDetail(main);
        // Five steps walk the order through three stops. After steps 2 and 4 the newest step needs
        // a photo, which is uploaded before stepping on.
        for (int i = 0; i < 5; i++) {
            step(detail);
            if (i == 2 || i == 4) {
                tap(detail.adapter.getView(detail.processSteps.size() - 1, null, null)
                        .findViewById(R.id.suyun_process_item_upload));
                takePhoto(host(detail));
                uploaded();
            }
        }
        // Titles built on the device during the walk join place and action with a comma.
        assertEquals("下单成功|订单已分配给司机|在去天安门广场的路上|在天安门广场,已装货完成|到达首都国际机场,准备卸货|"
                + "在首都国际机场卸货完成|到达中关村,准备卸货|在中关村卸货完成|", titles(detail));
        tapRow(detail.processList, 7);
        AppRunner.await(() -> detail.submitButton.getVisibility() == View.VISIBLE);
        // The refresh flag is raised so that the reopened page builds its steps from the server.
        // Those titles use a space in place of the comma.
        OrderListModule.shouldRefresh = true;
        OrderDetailModule again = openDetail(main);
        assertEquals("下单成功|订单已分配给司机|去天安门广场 的路上|在天安门广场 装货完成|到达首都国际机场 准备卸货|"
                + "在首都国际机场 卸货完成|到达中关村 准备卸货|在中关村 卸货完成|", titles(again));
        assertEquals(View.VISIBLE, again.submitButton.getVisibility());
        // The last rebuilt step asks for no photo.
        assertFalse(again.needsPhoto((OrderStep) again.processSteps.get(7)));
    }

    /**
     * Joins every step title with a trailing '|' so the whole sequence is compared in one
     * assertion.
     */
    private static String titles(OrderDetailModule detail) {
        StringBuilder out = new StringBuilder();
        for (Object step : detail.processSteps) {
            out.append(((OrderStep) step).title).append('|');
        }
        return out.toString();
    }

    @Test
    public void routeStorageSavesUpdatesRemovesAndKeepsWhatParses() throws Exception {
        Activity main = start(server);
        SuyunRoute first = route("1", "甲", "天安门广场", "北京西站");
        SuyunRoute second = route("2", "乙", "北京西站", "首都国际机场", "天安门广场");
        RouteStorage.saveRoute(first, main);
        RouteStorage.saveRoute(second, main);
        second.routeTitle = "丙";
        // Updating replaces the stored route in place, so it keeps its second position.
        RouteStorage.updateRoute(second, main);
        List<SuyunRoute> routes = RouteStorage.loadRoutes(main);
        assertEquals("甲", routes.get(0).routeTitle);
        assertEquals("丙", routes.get(1).routeTitle);
        assertEquals("首都国际机场", routes.get(1).getRoute().get(1).street);
        assertEquals(39.894953, routes.get(1).getRoute().get(1).latitude, 1e-6);
        RouteStorage.removeRoute(first, main);
        // Once "甲" is removed, the route tagged "2" moves to the front.
        assertEquals("2", RouteStorage.loadRoutes(main).get(0).timeTag);
        String json = RouteStorage.routesToJson(RouteStorage.loadRoutes(main));
        // An entry carrying only a timeTag is dropped when read, leaving just the one full route.
        // Text that is not JSON gives an empty list instead of an error.
        assertEquals(1, RouteStorage.jsonToRoutes(json.replace("]", ",{\"timeTag\":\"3\"}]")).size());
        assertEquals(0, RouteStorage.jsonToRoutes("not json").size());
    }

    @Test
    public void addressesNeedStreetContactPhoneAndTheOrderATime() throws Exception {
        SuyunOrderModule page = orderPage(start(server));
        // With no stop edited yet, the first check stops on the address toast.
        tap(page.nextButton);
        assertEquals("请先编辑地址", ShadowToast.getTextOfLatestToast());
        for (int row = 0; row < 2; row++) {
            tapRow(page.addressList, row);
            answer(host(page), extra("addressInfo", address("中关村", 39.98, 116.30, "李四", "13900000000")));
        }
        // With both stops filled but no time chosen, the next check stops on the time toast.
        tap(page.nextButton);
        assertEquals("请选择用车时间", ShadowToast.getTextOfLatestToast());

        // State 2 opens the receiver form, as the name hint shows.
        SuyunAddressInfoActivity screen = Robolectric.buildActivity(SuyunAddressInfoActivity.class,
                new Intent().putExtra("addressLast", "").putExtra("state", 2)).setup().get();
        AppRunner.await(() -> screen.addressInput.getText().length() > 0);
        assertEquals("请输入收货人姓名", screen.nameInput.getHint().toString());
        // The address the screen fills on its own is cleared so that the first check has something
        // to catch.
        screen.addressInput.setText("");
        String[] asked = {"请填写地址", "请填写联系人", "请填写联系电话"};
        String[] typed = {"北京市海淀区", "李四", "13900000000"};
        android.widget.EditText[] fields = {screen.addressInput, screen.nameInput, screen.phoneInput};
        // Each tap reports the first empty field and sets no result. That field is then filled, so
        // the next tap moves on to the following check.
        for (int i = 0; i < 3; i++) {
            tap(screen.okButton);
            assertEquals(asked[i], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(screen).getResultIntent());
            fields[i].setText(typed[i]);
        }
        tap(screen.okButton);
        Address back = Address.parseAddress(shadowOf(screen).getResultIntent().getStringExtra("addressInfo"));
        assertEquals("北京市海淀区", back.street);
        assertEquals("13900000000", back.phone);
    }
}
