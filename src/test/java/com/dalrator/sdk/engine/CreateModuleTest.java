/*
 * Checks which screen class AppConfig2's createModule picks for a page type, theme and layout
 * under a given edition and app secret. prefs is cleared first because statics outlive an earlier
 * test's application; the launcher Activity built next is the page handed to createModule. Each
 * case writes its edition into prefs and its secret into appSecret before asking, so the cases pin
 * the order in which each type weighs secret, edition, theme and layout.
 */
package com.dalrator.sdk.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.dalrator.apps.main.WelcomeActivity;
import com.dalrator.sdk.pay.PayModule;
import com.dalrator.sdk.tools.share.form.EmailForm;
import com.dalrator.sdk.tools.share.form.SmsForm;
import com.dalrator.sdk.ui.module.*;
import com.dalrator.sdk.ui.module.audit.*;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.fastorder.FastOrderModule;
import com.dalrator.sdk.ui.module.itemgrid.HoodModule;
import com.dalrator.sdk.ui.module.jdshop.ColumnTabModule;
import com.dalrator.sdk.ui.module.jdshop.ShopModule;
import com.dalrator.sdk.ui.module.organization.OrganizationEditModule;
import com.dalrator.sdk.ui.module.photogallery.PhotoGalleryModule;
import com.dalrator.sdk.ui.module.suyun.DriverUpdateModule;
import com.dalrator.sdk.ui.module.suyun.OrderListModule;
import com.dalrator.sdk.ui.module.userinfo.*;
import com.dalrator.sdk.ui.module.wallet.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreateModuleTest {

    /**
     * The Activity passed to createModule for every case.
     */
    Activity page;

    /**
     * Changes shared static state, so each case's edition and secret replace the previous case's.
     */
    SpotliveModule create(String edition, String secret, int type, String theme, Long layout) {
        AppConfig2.prefs.edit().putString("edition", edition).commit();
        AppConfig2.appSecret = secret;
        return AppConfig2.instance.createModule(type, theme, layout, page);
    }

    void is(Class<?> expected, int type, String theme, Long layout) {
        // Plain edition and one fixed secret; cases that need other values call the longer form.
        is(expected, "", "55b86b17c29ef", type, theme, layout);
    }

    void is(Class<?> expected, String edition, String secret, int type, String theme, Long layout) {
        // The failure message names the case, e.g. "25/null/2".
        assertEquals(type + "/" + theme + "/" + layout, expected, create(edition, secret, type, theme, layout).getClass());
    }

    @Test
    public void pageTypesGiveTheirScreens() {
        AppConfig2.prefs = null;
        page = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // type 1: the theme, then (no theme matched) the layout
        is(HoodModule.class, 1, null, 1L);
        // An unknown theme behaves like no theme: layout 1 decides.
        is(HoodModule.class, 1, "x", 1L);
        is(MosaicGridModule.class, 1, "4", null);
        is(SolarModule.class, 1, "1", null);
        // Same type and theme as the case above, but this secret turns SolarModule into PayModule.
        is(PayModule.class, "", "557154cf94c50", 1, "1", null);
        is(AgentModule.class, 1, "3", null);
        // Theme "3" gives AgentModule, but the "payhome" edition turns it into PayModule even with
        // an empty secret.
        is(PayModule.class, "payhome", "", 1, "3", null);
        is(PhotoGalleryModule.class, 1, "5", null);
        is(FastOrderModule.class, 1, "15", null);
        is(DriverUpdateModule.class, 1, "19", null);
        is(ColumnTabModule.class, 1, "23", null);
        is(ShopModule.class, 1, "100000", null);
        // Theme "10" leaves the choice to the layout; 36 has no class of its own and falls back to
        // HoodModule.
        is(NearbyDriverModule.class, 1, "10", 31L);
        is(DriverAuditModule.class, 1, "10", 32L);
        is(FreightOrderStep1.class, 1, "10", 33L);
        is(HuozhuAuditModule.class, 1, "10", 35L);
        is(NearbyOrderModule.class, 1, "10", 38L);
        is(HoodModule.class, 1, "10", 36L);
        // type 25: secrets and editions before the layout
        is(UserInfoModule3.class, "audit", "53fc2b73dc207", 25, null, 1L);
        is(UserInfoModule4.class, "", "55114374e79f9", 25, null, 2L);
        is(UserInfoModule2.class, "", "5487fc7c4e07a", 25, null, 2L);
        is(UserInfoModule2.class, "basicuser", "", 25, null, 2L);
        is(ProfileModule.class, "audit", "555565842c4bf", 25, null, 2L);
        // A comma-joined edition gives a class that neither "audit" nor "driver" alone gives.
        is(UserInfoModule5.class, "audit,driver", "", 25, null, 2L);
        is(UserInfoModule3.class, "driver", "5513719eb971e", 25, null, 2L);
        // With the driver edition and no secret the result is DriverUserInfoModule; the secret in
        // the case above gives UserInfoModule3 instead.
        is(DriverUserInfoModule.class, "driver", "", 25, null, 2L);
        is(UserInfoModule3.class, 25, null, 2L);
        is(UserInfoModule2.class, 25, null, 3L);
        is(LoginState.class, 25, null, 1L);
        // Layout 9 gives LoginState, the same as layout 1.
        is(LoginState.class, 25, null, 9L);
        // type 210: suyun first, then the audit layouts
        is(OrderListModule.class, "audit,suyun", "", 210, null, 35L);
        is(UserAssetListModule.class, "audit", "", 210, null, 35L);
        is(TaskListModule.class, "audit", "", 210, null, 37L);
        is(BidGoodsModule.class, "audit", "", 210, null, 39L);
        is(TaskListModule.class, "audit", "", 210, null, 40L);
        // This type, edition and layout give no screen: createModule returns null.
        assertNull(create("audit", "", 210, null, 36L));
        is(HomeModule.class, 210, null, 35L);
        // joined names
        is(HoodModule.class, 202, null, null);
        is(HoodModule.class, 999, null, null);
        // Type 10 with layout 2 gives the same class as type 100000042.
        is(OrganizationEditModule.class, 10, null, 2L);
        is(OrganizationEditModule.class, 100000042, null, null);
        is(EmailForm.class, 100000020, null, null);
        is(SmsForm.class, 100000021, null, null);
        is(TextDisplayModule.class, 100000048, null, null);
        // Fully qualified because the audit package, imported by wildcard, also has a
        // DriverAuditModule.
        is(com.dalrator.sdk.ui.module.suyun.DriverAuditModule.class, 100000067, null, null);
        is(WalletModule.class, 100000081, null, null);
        is(IncomeDetailModule.class, 100000083, null, null);
        is(AlipayWithdrawModule.class, 100000084, null, null);
        is(BankCardWithdrawModule.class, 100000085, null, null);
        is(WithdrawRecordModule.class, 100000086, null, null);
    }
}
