/*
 * Drives three audit-module screens end to end in Robolectric against the TestServer rule. Each
 * test starts the app, logs in, opens a module through AuditSteps, taps submit too early to set
 * off its checks, then adds the missing parts and submits. The toast or dialog text after each tap
 * is the checkpoint. The result is then read back from the server through AuditSteps.ask rather
 * than from the screen. In the freight test, the address row clicked last decides which slot the
 * next onResult fills.
 */
package com.dalrator.sdk.ui.module.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ui.stage.page.StagePage;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Publishing freight, the driver's and the shipper's registration papers. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own TestServer
     * instance.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * Resolves the id through ResourceIds from its "R.id.<name>" string, so views can be looked up
     * by name.
     */
    static View view(View page, String id) {
        return page.findViewById(ResourceIds.getId("R.id." + id));
    }

    /**
     * Builds the JSON text a form receives through onResult; only street, name and coordinates
     * vary, while the second street line and the phone are fixed.
     */
    static String address(String street, String name, double lat, double lon) throws Exception {
        return new JSONObject().put("street", street).put("street2", "1号").put("lastname", name)
                .put("phone", "13900000000").put("latitude", lat).put("longitude", lon).toString();
    }

    /** The shipper fills the freight form (checked field by field) and publishes it; it is his goods then. */
    @Test
    public void shipperPublishesFreight() throws Exception {
        Activity main = AuditSteps.start(server, "audit");
        AuditSteps.login(main, "13800000001");
        // Each required part is added only after the previous tap was refused, so the checks are
        // seen firing in order: address, then vehicle, then value.
        FreightOrderStep1 form = (FreightOrderStep1) AuditSteps.open(main, 15L, 10L, 1, "10", 33L);
        View next = view(form, "wuliushijie_step1_next");
        AuditSteps.tap(next);
        assertEquals("请先编辑地址", ShadowToast.getTextOfLatestToast());

        AdapterView<?> addresses = (AdapterView<?>) view(form, "wuliushijie_step1_address_list");
        // Clicking row 0 and then calling onResult puts this address into the first slot; row 1
        // then takes the second, whose street the server is expected to store under key 25.
        addresses.performItemClick(null, 0, 0);
        form.onResult(address("北京市东城区", "张三", 39.9087, 116.3975));
        addresses.performItemClick(null, 1, 0);
        form.onResult(address("北京市朝阳区", "钱七", 39.92, 116.45));
        AuditSteps.tap(next);
        assertEquals("请选择车型或分类", ShadowToast.getTextOfLatestToast());

        AuditSteps.tap(view(form, "wuliushijie_step1_choose_car_type_layout"));
        // Option 1 here and option 2 below are expected to be saved together, joined by " - ",
        // under key 31.
        form.onOtherButtonClicked(null, 1);
        AuditSteps.tap(view(form, "wuliushijie_step1_choose_car_layout"));
        form.onOtherButtonClicked(null, 2);
        AuditSteps.tap(next);
        assertEquals("请填写货物估值", ShadowToast.getTextOfLatestToast());

        ((EditText) view(form, "wuliushijie_goods_value_edit")).setText("8");
        ((EditText) view(form, "wuliushijie_weight_edit")).setText("1.5");
        ((EditText) view(form, "wuliushijie_goods_edit")).setText("冷柜");
        // The weight typed as 1.5 is expected on the server as 1500, that is, scaled by 1000.
        AuditSteps.tap(next);
        AppRunner.await(() -> AuditSteps.dialog().contains("上传成功"));
        AuditSteps.confirm();
        // Confirming the success dialog must lead to a new StagePage with a module loaded.
        assertTrue(AppRunner.next(StagePage.class).getCurrentModule() != null);

        // Reads the stored goods back from the server; the whole reply is the assertion message,
        // so a failure shows what came back.
        String goods = AuditSteps.ask(main, AppConfig.userAssetsPath, null);
        assertTrue(goods, goods.contains("\"31\": \"大型货车 - 冷藏货物\"") && goods.contains("\"25\": \"北京市朝阳区\"")
                && goods.contains("\"35\": \"8\"") && goods.contains("\"name\": \"冷柜\"") && goods.contains("\"weight\": 1500"));
    }

    /** A user sends his vehicle type and four papers; the server then knows him as a driver. */
    @Test
    public void driverSendsPapers() throws Exception {
        Activity main = AuditSteps.start(server, "audit,driver");
        AuditSteps.login(main, "13800000001");
        DriverAuditModule audit = (DriverAuditModule) AuditSteps.open(main, 17L, 10L, 1, "10", 32L);
        // Choosing the vehicle type first leaves the four photos as the only missing part.
        AuditSteps.tap(audit.carTypeValue);
        audit.onOtherButtonClicked(null, 1);
        // Each pass taps submit while papers are still missing, expects the refusal, then adds one
        // photo. Passes 0 and 1 fill positions 0 and 1 of the front grid, and passes 2 and 3 (i %
        // 2 giving 0 and 1 again) fill the back grid. The tap after the loop is the first one made
        // with all four photos.
        for (int i = 0; i < 4; i++) {
            AuditSteps.tap(audit.submitButton);
            assertEquals("信息不完整", ShadowToast.getTextOfLatestToast());
            (i < 2 ? audit.frontGrid : audit.backGrid).performItemClick(null, i % 2, 0);
            audit.onImageCropped(AuditSteps.photo());
        }
        AuditSteps.tap(audit.submitButton);
        AppRunner.await(() -> AuditSteps.dialog().contains("上传成功"));
        String user = AuditSteps.ask(main, AppConfig.userInfoUrl, null);
        assertTrue(user, user.contains("\"role\": \"driver\"") && user.contains("\"carType\": \"中型货车\""));
    }

    /** A shipper registers as an enterprise with its business licence. */
    @Test
    public void shipperSendsLicence() throws Exception {
        Activity main = AuditSteps.start(server, "audit");
        AuditSteps.login(main, "13800000001");
        HuozhuAuditModule audit = (HuozhuAuditModule) AuditSteps.open(main, 112L, 10L, 1, "10", 35L);
        // After the yes choice, submit is still refused until one photo is in the grid; a single
        // photo is then enough.
        view(audit, "huozhu_audit_choose_yes").performClick();
        AuditSteps.tap(view(audit, "huozhu_audit_submit"));
        assertEquals("信息不完整", ShadowToast.getTextOfLatestToast());
        audit.gridView.performItemClick(null, 0, 0);
        audit.onImageCropped(AuditSteps.photo());
        AuditSteps.tap(view(audit, "huozhu_audit_submit"));
        AppRunner.await(() -> AuditSteps.dialog().contains("上传成功"));
        String user = AuditSteps.ask(main, AppConfig.userInfoUrl, null);
        assertTrue(user, user.contains("\"organizationType\": \"企业\""));
    }
}
