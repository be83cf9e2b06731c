/*
 * Opens the module of item 20 with the user logged out. It checks that the module is an
 * OrderListModule placed as the content view's child of a StagePage, that it shows only its title
 * and the login prompt, that its login button starts LoginUiActivity with returnAfterLogin set,
 * and that title_back finishes the page.
 */
package com.dalrator.sdk.ui.stage.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.suyun.OrderListModule;
import com.dalrator.sdk.ui.stage.LoginUiActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageJobsTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void openedItemShowsItsModuleWithTheItemsTitleAndTheLoginPromptItNeeds() throws Exception {
        Activity main = AppRunner.start(server, "suyun");
        // Logging out first makes the module show its login prompt instead of its content.
        SessionManager.logout(main);
        // The open below needs the engine to find item 20 first.
        AppRunner.await(() -> AppEngine.findItem(20L, 0L) != null);
        // the 订单 tab page (item 20), opened as the app's clicks open it
        SpotliveModule module = AppRunner.open(main, 20L, 0L, 100000058, null, null);
        StagePage page = (StagePage) module.getContext();
        assertTrue(module instanceof OrderListModule);
        assertEquals(20L, (long) module.event.getItemId());
        assertEquals(page.findViewById(android.R.id.content), module.getParent());
        // An exact match: the title, the prompt and the button label, with no other text on the
        // module.
        assertEquals("订单\n请先登录\n登录\n", AppRunner.texts(module));
        assertEquals(View.GONE, module.contentLayout.getVisibility());

        AppRunner.click(module.findViewById(ResourceIds.getId("R.id.module_login_button")));
        assertEquals(LoginUiActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        assertTrue(LoginUiActivity.returnAfterLogin); // the login screen closes after the login
        // The flag is static, so it is reset here to keep it out of later tests.
        LoginUiActivity.returnAfterLogin = false;

        module.findViewById(ResourceIds.getId("R.id.title_back")).performClick();
        assertTrue(page.isFinishing());
    }
}
