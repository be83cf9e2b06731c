package com.dalrator.sdk.ui.module.suyun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalrator.apps.xiaoxiongyang.R;
import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.login.LoginParams;
import com.dalrator.sdk.ui.module.suyun.order.Address;
import com.dalrator.sdk.ui.module.task.LoginTask2;
import com.dalrator.sdk.ui.stage.page.StagePage;
import com.dalrator.sdk.ui.view.ActionSheetFragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The steps the suyun job tests share: start, log in, tap, answer a started screen, place an order. */
final class SuyunFlow {
    static final String SHIPPER = "13800000001", DRIVER = "13800000002";

    /** Starts the suyun edition at a device position in Beijing, logged out, with no page state of earlier tests. */
    static Activity start(TestServer server) throws Exception {
        RouteEditModule.cachedRoute = null;
        OrderDetailModule.order = null;
        AppRunner.placePhone(39.9, 116.4, "北京市");
        Activity main = AppRunner.start(server, "suyun");
        SessionManager.logout(main);
        OrderListModule.shouldRefresh = true;
        return main;
    }

    static void login(Activity activity, String phone) throws Exception {
        boolean[] done = {false};
        LoginParams params = new LoginParams();
        params.account = phone;
        params.password = "123456";
        LoginTask2 task = new LoginTask2(phone, "123456", null, activity, user -> done[0] = true, null, null);
        task.setLoginListener(params);
        task.execute(new String[0]);
        AppRunner.await(() -> done[0] && SessionManager.getUserJson() != null);
    }

    /** A tap as the user makes it: later than the app's double-tap guard allows. */
    static void tap(View view) throws Exception {
        Thread.sleep(510);
        view.performClick();
        AppRunner.await(() -> true);
    }

    static void tapRow(AdapterView<?> list, int position) throws Exception {
        Thread.sleep(510);
        list.performItemClick(null, position, 0);
        AppRunner.await(() -> true);
    }

    static Activity host(SpotliveModule module) {
        return (Activity) module.getContext();
    }

    /** The Activity the host started for a result, created and resumed. */
    static <T extends Activity> T started(Activity host, Class<T> kind) {
        ShadowActivity.IntentForResult request = shadowOf(host).peekNextStartedActivityForResult();
        return org.robolectric.Robolectric.buildActivity(kind, request.intent).setup().get();
    }

    /** Hands what the started screen returned (or data) back to the host, as the system does. */
    static void answer(Activity host, Activity screen) throws Exception {
        answer(host, shadowOf(screen).getResultIntent());
    }

    static void answer(Activity host, Intent data) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, data);
        AppRunner.await(() -> true);
    }

    static Intent extra(String key, String value) {
        return new Intent().putExtra(key, value);
    }

    static String address(String street, double lat, double lon, String name, String phone) {
        Address a = new Address();
        a.street = street;
        a.street2 = "";
        a.latitude = lat;
        a.longitude = lon;
        a.lastName = name;
        a.phone = phone;
        return Address.toJsonString(a);
    }

    /** A route through the given streets, placed at Beijing points in turn. */
    static SuyunRoute route(String timeTag, String title, String... streets) {
        double[][] at = {{39.903182, 116.397755}, {39.894953, 116.321592}, {40.079857, 116.603112}};
        java.util.List<Address> stops = new java.util.ArrayList<Address>();
        for (int i = 0; i < streets.length; i++) {
            stops.add(Address.parseAddress(address(streets[i], at[i][0], at[i][1], "张三", SHIPPER)));
        }
        SuyunRoute route = new SuyunRoute();
        route.timeTag = timeTag;
        route.routeTitle = title;
        route.setRoute(stops);
        return route;
    }

    /** Picks entry index of the action sheet the page shows. */
    static void sheet(Activity host, int index) throws Exception {
        AppRunner.await(() -> true);
        ActionSheetFragment shown = null;
        for (Fragment f : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            if (f instanceof ActionSheetFragment) {
                shown = (ActionSheetFragment) f;
            }
        }
        View button = new View(host);
        button.setId(101 + index);
        shown.onClick(button);
        AppRunner.await(() -> true);
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : AppRunner.texts(dialog.getWindow().getDecorView());
    }

    /** Waits for the dialog that tells an upload succeeded, then closes it. */
    static void uploaded() throws Exception {
        AppRunner.await(() -> dialogText().contains("上传成功"));
        ShadowDialog.getLatestDialog().dismiss();
    }

    static void confirmDialog() throws Exception {
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.aydialog_ok_layout));
    }

    /** The texts of every row the list's adapter gives. */
    static String rows(AdapterView<?> list) {
        return rows(list.getAdapter());
    }

    static String rows(android.widget.Adapter adapter) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.append(AppRunner.texts(adapter.getView(i, null, null))).append('|');
        }
        return out.toString();
    }

    /** A small picture file, as the camera or the crop screen leaves one. */
    static Intent photo(String key) throws Exception {
        java.io.File file = java.io.File.createTempFile("photo", ".png");
        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return extra(key, file.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> kind) {
        if (kind.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens a page of the start's item tree once the start has stored it. */
    static SpotliveModule open(Activity main, long item, long parent, int type) throws Exception {
        AppRunner.await(() -> com.dalrator.sdk.engine.AppEngine.findItem(item, parent) != null);
        return AppRunner.open(main, item, parent, type, "", null);
    }

    /** The trip list opens the order page for its first trip. */
    static SuyunOrderModule orderPage(Activity main) throws Exception {
        SpotliveModule trips = open(main, 11L, 10L, 201);
        tapRow(find(trips, android.widget.ListView.class), 0);
        return (SuyunOrderModule) AppRunner.next(StagePage.class).getCurrentModule();
    }

    /** The order page filled with two stops and a use time, moved on to the confirmation. */
    static CarOrderConfirmModule confirmPage(Activity main, int stops) throws Exception {
        SuyunOrderModule page = orderPage(main);
        Activity host = host(page);
        tapRow(page.addressList, 0);
        answer(host, extra("addressInfo", address("天安门广场", 39.903182, 116.397755, "张三", SHIPPER)));
        tapRow(page.addressList, 1);
        answer(host, extra("addressInfo", address("首都国际机场", 40.079857, 116.603112, "李四", "13900000000")));
        if (stops == 3) {
            tap(page.addButton);
            tapRow(page.addressList, 2);
            answer(host, extra("addressInfo", address("中关村", 39.983424, 116.307883, "王五", "13900000001")));
        }
        tap(page.timeLayout);
        answer(host, extra("chooseTime", "2030-01-02 10:30"));
        tap(page.nextButton);
        CarOrderConfirmModule confirm = (CarOrderConfirmModule) AppRunner.next(StagePage.class).getCurrentModule();
        AppRunner.await(() -> confirm.totalKm > 0);
        return confirm;
    }

    /** A shipper's order placed through the confirmation page; returns its number. */
    static String placeOrder(Activity main, int stops) throws Exception {
        login(main, SHIPPER);
        return submit(confirmPage(main, stops));
    }

    /** Picks Alipay on the confirmation, submits the order and pays; returns its number. */
    static String submit(CarOrderConfirmModule confirm) throws Exception {
        tap(confirm.payLayout);
        sheet(host(confirm), 0);
        com.dalrator.sdk.pay.PayDialog.setPaidForTest(true);
        OrderAllocationModule.orderId = null;
        tap(confirm.orderButton);
        AppRunner.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.await(() -> OrderAllocationModule.orderId != null);
        return OrderAllocationModule.orderId;
    }

    /** The order placed by the shipper, then the driver it was given to logged in instead. */
    static String placeForDriver(Activity main, int stops) throws Exception {
        String number = placeOrder(main, stops);
        login(main, DRIVER);
        OrderListModule.shouldRefresh = true;
        return number;
    }

    /** My orders opens the first order's detail, shown once its state has loaded. */
    static OrderDetailModule openDetail(Activity main) throws Exception {
        OrderListModule list = (OrderListModule) open(main, 20L, 0L, 100000058);
        AppRunner.await(() -> list.orders.size() == 1);
        tap(list.orderAdapter.getView(0, null, null));
        OrderDetailModule detail = (OrderDetailModule) AppRunner.next(StagePage.class).getCurrentModule();
        AppRunner.await(() -> detail.currentState != null && detail.processSteps.size() > 2);
        return detail;
    }

    /** Taps the detail's current step and waits until the next one is listed. */
    static void step(OrderDetailModule detail) throws Exception {
        int before = detail.processSteps.size();
        tapRow(detail.processList, before - 1);
        AppRunner.await(() -> detail.processSteps.size() > before);
    }

    /** Takes a photo and crops it, answering the camera and the crop screen the page starts. */
    static void takePhoto(Activity host) throws Exception {
        answer(host, photo(com.dalrator.sdk.ui.stage.camera.DalratorCamera.EXTRA_PATH));
        answer(host, photo(com.dalrator.sdk.ui.view.cropper.CropImageActivity.EXTRA_PATH));
    }
}
