/*
 * Follows a driver through registration and the order-taking state page, using the SuyunFlow steps
 * against the test server. The registration test logs in as the shipper and opens the audit page.
 * It picks a vehicle from an action sheet and supplies six photos, each through an action sheet,
 * the camera and the crop screen. Uploading them makes the user a driver. statePage opens the
 * state entry and waits until the start-work button has text and the module has its server
 * entities, so the checks that follow read loaded values.
 */
package com.dalrator.sdk.ui.module.suyun;

import static com.dalrator.sdk.ui.module.suyun.SuyunFlow.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrator.apps.xiaoxiongyang.R;
import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.model.UserInfo;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.ui.callback.ContactPickListener;
import com.dalrator.sdk.ui.module.TextDisplayModule;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.page.StagePage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A driver's registration documents, and the driver's service and work state. */
@RunWith(RobolectricTestRunner.class)
public class DriverJobsTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void registrationUploadsTheSixDocumentsAndTheVehicle() throws Exception {
        Activity main = start(server);
        login(main, SHIPPER);
        DriverAuditModule audit = (DriverAuditModule) open(main, 17L, 10L, 100000067);
        Activity host = host(audit);
        // Submitting before anything is picked is refused with the 信息不完整 toast.
        tap(audit.submitButton);
        assertEquals("信息不完整", ShadowToast.getTextOfLatestToast());
        tap(audit.vehicleChoice);
        // Sheet entry 2 is the vehicle whose description fills the choice text and later appears
        // in the user's data.
        sheet(host, 2);
        assertEquals("4.2米 4.2x1.9x1.8米 3吨", audit.vehicleChoice.getText().toString());
        // The first three photos go to the license grid and the next three to the insurance grid,
        // rows 0–2 in each. Entry 0 of each sheet leads to the camera that takePhoto answers.
        for (int i = 0; i < 6; i++) {
            tapRow(i < 3 ? audit.licenseGrid : audit.insuranceGrid, i % 3);
            sheet(host, 0);
            takePhoto(host);
        }
        assertTrue(audit.areAllImagesPicked());
        tap(audit.submitButton);
        AppRunner.await(() -> dialogText().contains("上传成功"));
        // Confirming the success dialog finishes the host screen.
        confirmDialog();
        assertTrue(host.isFinishing());
        String[] user = {null};
        // The user info is fetched again from the server; its driver role and stored vehicle show
        // that the registration took effect.
        SessionManager.requestUserInfo(null, main, new ContactPickListener() {
            public void onContactPicked(String json) {
                user[0] = json;
            }
        });
        AppRunner.await(() -> user[0] != null);
        assertEquals("driver", UserInfo.parse(user[0]).getRole());
        assertTrue(user[0].contains("4.2米 4.2x1.9x1.8米 3吨"));
        // The agreement link opens a text page whose static text must not be empty.
        tap(audit.agreementLink);
        assertTrue(AppRunner.next(StagePage.class).getCurrentModule() instanceof TextDisplayModule);
        assertTrue(TextDisplayModule.text.length() > 0);
    }

    private SpotliveModule statePage(Activity main) throws Exception {
        SpotliveModule page = AppRunner.tapEntry(main, "接单状态");
        AppRunner.await(() -> ((TextView) page.findViewById(R.id.driver_update_startwork)).getText().length() > 0
                && ((DriverUpdateModule) page).serverEntities.size() > 0);
        return page;
    }

    @Test
    public void driverSetsEmptyReturnDestinationAndStopsTakingOrders() throws Exception {
        Activity main = AppRunner.start(server, "driver");
        login(main, DRIVER);
        SpotliveModule page = statePage(main);
        assertTrue(AppRunner.texts(page).contains("专车\n返空\n返程目的地\n"));
        TextView work = (TextView) page.findViewById(R.id.driver_update_startwork);
        // The page opens in the taking-orders state, so its button offers 停止接单; tapping it turns
        // the label to 开始接单.
        assertEquals("停止接单", work.getText().toString());
        tap(work);
        AppRunner.await(() -> "开始接单".equals(work.getText().toString()));
        // Choosing the return-empty mode and submitting without a destination is refused with a
        // dialog.
        tap(page.findViewById(R.id.driver_update_fankong));
        tap(page.findViewById(R.id.driver_update_submit));
        assertTrue(dialogText().contains("请输入返程目的地"));
        ((EditText) page.findViewById(R.id.driver_update_fankongvalue)).setText("天津");
        tap(page.findViewById(R.id.driver_update_submit));
        // The reopened page is loaded again. It shows the submitted destination, no special-car
        // mode, and the stopped state.
        DriverUpdateModule again = (DriverUpdateModule) statePage(main);
        AppRunner.await(() -> "天津".equals(((EditText) again.findViewById(R.id.driver_update_fankongvalue)).getText().toString()));
        assertFalse(again.specialCarMode);
        assertEquals("开始接单", ((TextView) again.findViewById(R.id.driver_update_startwork)).getText().toString());
    }
}
