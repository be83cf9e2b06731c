/*
 * Runs a freight order through its waybill from both sides against the TestServer. placeOrder
 * posts the order as the shipper, openWaybill opens the single task of whoever is logged in, and
 * state asks the server for the order's status. The driver test moves the order to shippingStatus
 * 15 and then 14, using two photos and a comment. The shipper test pays and confirms unloading,
 * after which serviceStatus is 30. Both flows then reopen the waybill to check which buttons are
 * left. The last two tests cover the withdrawal form and the nearby-driver list.
 */
package com.dalrator.sdk.ui.module.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.pay.PayDialog;
import com.dalrator.sdk.ui.module.suyun.TransporterMapModule;
import com.dalrator.sdk.ui.stage.page.StagePage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** My transport tasks and the waybill. */
@RunWith(RobolectricTestRunner.class)
public class WaybillJobsTest {
    @Rule
    public TestServer server = new TestServer();

    /** The shipper places an order for goods 31; the server gives it to driver 13800000002 (who takes orders). */
    static String placeOrder(Activity main) throws Exception {
        // Logging in first makes the order belong to this shipper; callers log in again afterwards
        // when the driver must act.
        AuditSteps.login(main, "13800000001");
        JSONObject from = new JSONObject().put("street", "北京市东城区").put("lastname", "张三")
                .put("phone", "13800000001").put("latitude", 39.9087).put("longitude", 116.3975);
        JSONObject to = new JSONObject().put("street", "北京市海淀区").put("lastname", "赵六")
                .put("phone", "13800000009").put("latitude", 39.999).put("longitude", 116.327);
        // One cart item, pid 31 with subtotal 300, the same as the 300.0 order amount in options;
        // the addresses are listed from then to.
        JSONObject order = new JSONObject()
                .put("cart", new JSONObject().put("items", new JSONArray().put(new JSONObject().put("pid", 31).put("subTotal", 300))))
                .put("addresses", new JSONArray().put(from).put(to))
                .put("options", new JSONObject().put("汽车类型", "中型货车").put("订单金额", "300.0").put("货物名称", "办公家具"));
        // The prepay reply is parsed as JSON and only its orderNumber is kept; state later uses it
        // to look the order up.
        return new JSONObject(AuditSteps.ask(main, AppConfig.prepayOrderUrl, order)).getString("orderNumber");
    }

    static WaybillDetailModule openWaybill(Activity main) throws Exception {
        // The await below waits for exactly one row, so the logged-in user must have a single
        // task.
        TaskListModule tasks = (TaskListModule) AuditSteps.open(main, 19L, 10L, 210, "", 37L);
        AppRunner.await(() -> tasks.adapter.getCount() == 1);
        // Builds row 0's view and taps it, which opens the waybill on a new StagePage.
        AuditSteps.tap(tasks.adapter.getView(0, null, tasks.listView));
        WaybillDetailModule waybill = (WaybillDetailModule) AppRunner.next(StagePage.class).getCurrentModule();
        // Callers use the waybill only after orderDetail has loaded, since its fields and buttons
        // are checked right away.
        AppRunner.await(() -> waybill.orderDetail != null);
        return waybill;
    }

    static String state(Activity main, String number) throws Exception {
        // The checkStatus reply is returned as raw text, so callers match status fields in it.
        return AuditSteps.ask(main, AppConfig.apiUrl, new JSONObject().put("operation", "checkStatus").put("orderNumber", number));
    }

    /** The driver opens his task, starts the transport, confirms it with two photos, calls. */
    @Test
    public void driverCarriesTheOrder() throws Exception {
        Activity main = AuditSteps.start(server, "audit");
        String number = placeOrder(main);
        AuditSteps.login(main, "13800000002");
        WaybillDetailModule waybill = openWaybill(main);
        assertTrue(AppRunner.texts(waybill), AppRunner.texts(waybill).contains("中型货车"));
        // Before any action the start button shows; pressing it turns the order to shippingStatus
        // 15 and shows submit.
        assertEquals(View.VISIBLE, waybill.startButton.getVisibility());

        waybill.startButton.performClick();
        AppRunner.await(() -> waybill.submitButton.getVisibility() == View.VISIBLE);
        assertTrue(state(main, number).contains("\"shippingStatus\": \"15\""));

        AuditSteps.tap(waybill.submitButton);
        // The first submit without photos is refused with a dialog, which must be dismissed before
        // cropping.
        assertTrue(AuditSteps.dialog().contains("请提供两张图片"));
        AuditSteps.confirm();
        waybill.onImageCropped(AuditSteps.photo());
        // Setting pickIndex to 1 moves the crop target to the second slot before the second photo.
        waybill.pickIndex = 1;
        waybill.onImageCropped(AuditSteps.photo());
        waybill.commonEdit.setText("已卸货");
        AuditSteps.tap(waybill.submitButton);
        // The tip dialog shows only after the upload; confirming it hides submit, and the order
        // then reads shippingStatus 14 with the comment saved.
        AppRunner.await(() -> waybill.tipDialog != null && waybill.tipDialog.isShowing());
        AuditSteps.confirm();
        AppRunner.await(() -> waybill.submitButton.getVisibility() == View.GONE);
        String done = state(main, number);
        assertTrue(done, done.contains("\"shippingStatus\": \"14\"") && done.contains("已卸货"));
        WaybillDetailModule again = openWaybill(main); // status 14 read back: the photos and comment, no buttons
        assertEquals(View.GONE, again.startButton.getVisibility());
        assertEquals(View.GONE, again.submitButton.getVisibility());
        assertEquals(View.VISIBLE, again.commonLayout.getVisibility());
        assertEquals("已卸货", again.commonEdit.getText().toString());

        // Uses the first waybill, still on screen, to check that the call button dials the
        // shipper's number from the order.
        AuditSteps.tap(waybill.callDriverButton);
        Intent call = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:13800000001", call.getDataString());
        waybill.driverPosition.performClick();
        assertTrue(AppRunner.next(StagePage.class).getCurrentModule() instanceof TransporterMapModule);
        // The map is opened for this order: requestType is set to the order number.
        assertEquals(number, TransporterMapModule.requestType);
    }

    /** The shipper pays after loading and confirms the unloading. */
    @Test
    public void shipperPaysAndConfirmsUnloading() throws Exception {
        Activity main = AuditSteps.start(server, "audit");
        String number = placeOrder(main);
        WaybillDetailModule waybill = openWaybill(main);
        assertEquals(View.VISIBLE, waybill.payButton.getVisibility());
        // The paid flag is static, so it is reset just after payment to keep it from reaching
        // other tests.
        PayDialog.setPaidForTest(true);
        AuditSteps.tap(waybill.payButton);
        // Confirms the payment dialog's positive button; submit then appears and the pay button is
        // gone.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.await(() -> waybill.submitButton.getVisibility() == View.VISIBLE);
        PayDialog.setPaidForTest(false);
        assertEquals(View.GONE, waybill.payButton.getVisibility());

        AuditSteps.tap(waybill.submitButton);
        // Confirming unloading shows a dialog, and the server's task list then shows serviceStatus
        // 30.
        AppRunner.await(() -> AuditSteps.dialog().contains("卸货完成"));
        String tasks = AuditSteps.ask(main, AppConfig.apiUrl, new JSONObject().put("operation", "tasks"));
        assertTrue(tasks, tasks.contains("\"serviceStatus\": 30"));
        WaybillDetailModule again = openWaybill(main); // service done: nothing left to pay or confirm
        assertEquals(View.GONE, again.submitButton.getVisibility());
        assertEquals(View.GONE, again.payButton.getVisibility());

        Thread.sleep(600); // a route row offers its contact's phone
        // Row 1 is the second address from placeOrder; tapping it asks whether to call its phone,
        // and confirming starts the dial intent.
        again.addressList.performItemClick(null, 1, 0);
        assertTrue(AuditSteps.dialog().contains("13800000009"));
        AuditSteps.confirm();
        assertEquals("tel:13800000009", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /** The withdrawal form refuses an empty amount; good input keeps the account as the bank-card form does. */
    @Test
    public void withdrawalFormChecksAndKeepsTheAccount() throws Exception {
        Activity main = AuditSteps.start(server, "audit,driver");
        WithdrawFormModule form = (WithdrawFormModule) AppRunner.tapEntry(main, "提现申请");
        String shown = AppRunner.texts(form);
        assertTrue(shown, shown.contains("银行名称 : ") && shown.contains("银行卡号 : ") && shown.contains("开户名 : ")
                && shown.contains("提现金额 : ") && shown.contains("提交申请"));
        form.bankNameInput.setText("中国银行");
        form.bankCardInput.setText("6217000011112222");
        form.bankUserInput.setText("李四");
        // All bank fields are filled but the amount is empty, which is refused with a dialog.
        AuditSteps.tap(form.submitButton);
        assertTrue(AuditSteps.dialog().contains("请输入提现金额"));
        form.moneyInput.setText("150");
        AuditSteps.tap(form.submitButton);
        // A valid amount closes the form, and the card number is kept under the F_IdKey
        // preference.
        assertTrue(((Activity) form.getContext()).isFinishing());
        assertEquals("6217000011112222", com.dalrator.sdk.tools.SharedPrefs.getString("F_IdKey", ""));
    }

    /** The vehicle owners near the phone, nearest first; the phone icon calls one after a confirmation. */
    @Test
    public void nearbyDriversNearestFirst() throws Exception {
        Activity main = AuditSteps.start(server, "audit");
        NearbyDriverModule nearby = (NearbyDriverModule) AuditSteps.open(main, 113L, 10L, 1, "10", 31L);
        // Both owners from the server must be listed before rows are built; row 0 is expected to
        // be the nearer one, with a distance starting "1.".
        AppRunner.await(() -> nearby.adapter.getCount() == 2);
        View first = nearby.adapter.getView(0, null, nearby.listView);
        String shown = AppRunner.texts(first);
        assertTrue(shown, shown.contains("李四") && shown.contains("车牌号 : 京A12345") && shown.contains("距离 : 1."));
        assertTrue(AppRunner.texts(nearby.adapter.getView(1, null, nearby.listView)).contains("王五"));
        AuditSteps.tap(first.findViewById(com.dalrator.sdk.engine.ResourceIds.getId("R.id.driver_nearby_item_right_icon")));
        // Tapping the phone icon asks before dialling; only confirming starts the tel intent.
        assertTrue(AuditSteps.dialog().contains("您确定拨打13800000002吗?"));
        AuditSteps.confirm();
        assertEquals("tel:13800000002", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
