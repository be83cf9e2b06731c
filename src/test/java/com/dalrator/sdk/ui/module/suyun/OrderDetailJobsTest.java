/*
 * Checks a shipment order's detail page from the driver's side: the order info and progress rows,
 * each shipping step, the photo uploads that finish the order, the payment confirmation, the call
 * and the transporter map. Every test starts the suyun edition and uses placeForDriver, which has
 * the shipper place a two-stop order and then logs in the driver. Each test then opens the first
 * order from My orders with openDetail, which waits for the loaded state and at least three
 * progress steps. step taps the last listed step and waits for a new one, and rows flattens an
 * adapter's rows into text separated by |.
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
import com.dalrator.sdk.ui.module.subsidy.order.ServiceTask;
import com.dalrator.sdk.ui.stage.page.StagePage;

import com.amap.api.maps.model.MarkerOptions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order's detail and progress, its steps, photos, payment notice, call and map. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailJobsTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void detailShowsOrderFeesPartyAndProgress() throws Exception {
        Activity main = start(server);
        // Two stops, 天安门广场 to 首都国际机场, as confirmPage fills them in.
        String number = placeForDriver(main, 2);
        OrderDetailModule detail = openDetail(main);
        String shown = AppRunner.texts(detail);
        assertTrue(shown, shown.contains("订单编号: " + number) && shown.contains("已分配"));
        assertTrue(shown.contains("服务方式: 专车") && shown.contains("支付方式: 支付宝快捷支付"));
        assertTrue(shown.contains("起步价: ¥30.0") && shown.contains("张三") && shown.contains("联系货主"));
        // Timestamps are stripped from the rows so the three progress texts can be compared
        // exactly.
        assertEquals("下单成功\n|订单已分配给司机\n|在去天安门广场的路上\n|",
                rows(detail.adapter).replaceAll("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\n", ""));
    }

    @Test
    public void driverReportsEachShipmentStep() throws Exception {
        Activity main = start(server);
        placeForDriver(main, 2);
        OrderDetailModule detail = openDetail(main);
        // Three steps take the order through loading done, arrival and unloading done, each added
        // as a new row.
        step(detail);
        step(detail);
        step(detail);
        String list = rows(detail.adapter);
        assertTrue(list, list.contains("在天安门广场,已装货完成") && list.contains("到达首都国际机场,准备卸货")
                && list.endsWith("在首都国际机场卸货完成\n|"));
        // Checking the status again from the server shows the state reached: shipping status 27
        // with three log entries.
        detail.checkStatus();
        AppRunner.await(() -> "27".equals(detail.currentState.shippingStatus));
        assertEquals(3, detail.currentState.shippingLog.size());
    }

    @Test
    public void stepGoodsAndReceiptPhotosAreUploadedAndTheOrderFinished() throws Exception {
        Activity main = start(server);
        placeForDriver(main, 2);
        OrderDetailModule detail = openDetail(main);
        Activity host = host(detail);
        step(detail);
        step(detail);
        step(detail);
        tapRow(detail.processList, 5);
        // After three steps, row 5 is the sixth and last step; tapping it lists no seventh.
        assertEquals(6, detail.processSteps.size());
        tap(detail.adapter.getView(5, null, null).findViewById(R.id.suyun_process_item_upload));
        takePhoto(host);
        uploaded();
        tapRow(detail.processList, 5);
        AppRunner.await(() -> detail.submitButton.getVisibility() == View.VISIBLE);
        tap(detail.submitButton);
        // Submitting with neither the goods nor the money photo is refused with a dialog asking
        // for two images.
        assertTrue(dialogText().contains("请提供两张图片"));
        tap(detail.goodsImage);
        takePhoto(host);
        tap(detail.moneyImage);
        takePhoto(host);
        tap(detail.submitButton);
        // Success also shows the title's right button, the one later used to confirm payment.
        AppRunner.await(() -> dialogText().contains("上传成功") && detail.titleRightButton.getVisibility() == View.VISIBLE);
        confirmDialog();
        // Finishing puts the order at shipping status 14 with the two submitted images.
        AppRunner.await(() -> "14".equals(detail.currentState.shippingStatus));
        assertEquals(2, detail.currentState.images.size());
        // The step photo uploaded from row 5 is the one findStepPhoto(2) returns.
        assertNotNull(detail.findStepPhoto(2));
        assertFalse(detail.submitButton.isEnabled());
    }

    @Test
    public void driverConfirmsThePaymentReceived() throws Exception {
        Activity main = start(server);
        String number = placeForDriver(main, 2);
        boolean[] done = {false};
        // The finishing step is sent directly through a ServiceTask with status 14, without the
        // photo uploads, so the detail opens ready for the payment confirmation.
        ServiceTask finished = new ServiceTask(main, "shipmentStep", number, 14, "2", "no");
        finished.setCallback(new com.dalrator.sdk.ui.module.task.HttpTask.LoadCallback() {
            public void onSuccess(String body) {
                done[0] = true;
            }

            public void onFailure(String message) {
            }
        });
        // done is set only on success, so the wait passes only once the server has accepted the
        // step.
        finished.execute(new String[0]);
        AppRunner.await(() -> done[0]);
        OrderDetailModule detail = openDetail(main);
        assertEquals(View.VISIBLE, detail.titleRightButton.getVisibility());
        assertEquals("已收款", detail.titleRightButton.getText().toString());
        tap(detail.titleRightButton);
        // Confirming payment hides the button, and the order list then shows the order as 司机已收款.
        AppRunner.await(() -> detail.titleRightButton.getVisibility() == View.GONE);
        OrderListModule list = (OrderListModule) open(main, 20L, 0L, 100000058);
        AppRunner.await(() -> rows(list.orderAdapter).contains("司机已收款"));
    }

    @Test
    public void callTheShipperAndOpenThePositionMap() throws Exception {
        Activity main = start(server);
        String number = placeForDriver(main, 2);
        OrderDetailModule detail = openDetail(main);
        tap(detail.callDriverView);
        // Calling starts the dial screen with the shipper's number rather than placing the call.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + SHIPPER, dial.getDataString());
        tap(detail.driverPosition);
        assertTrue(AppRunner.next(StagePage.class).getCurrentModule() instanceof TransporterMapModule);
        // The map page receives the order number in requestType and the service type 2.
        assertEquals(number, TransporterMapModule.requestType);
        assertEquals("2", TransporterMapModule.serviceType);
    }

    @Test
    public void mapShowsTheTransporterWhereTheServerHasHim() throws Exception {
        Activity main = start(server);
        placeForDriver(main, 2);
        tap(openDetail(main).driverPosition);
        TransporterMapModule map = (TransporterMapModule) AppRunner.next(StagePage.class).getCurrentModule();
        // Two markers are awaited; the first is the driver's, placed at the position the test
        // server holds.
        AppRunner.await(() -> map.aMap.getMapScreenMarkers().size() == 2);
        MarkerOptions driver = map.aMap.getMapScreenMarkers().get(0);
        assertEquals("司机", driver.getTitle());
        assertEquals(39.92, driver.getPosition().latitude, 1e-6);
        assertEquals(116.41, driver.getPosition().longitude, 1e-6);
    }
}
