/*
 * Builds a user-centre page on top of LoginState: after the title and login check, it inflates a
 * layout whose list gets a header of two equal-width order tabs and a SettingsAdapter over five
 * fixed menu rows. Clicks on the tabs, rows, scanner and exit go to listener classes that call
 * back into this module, such as setOrderTab, showLogoutDialog and exitApp. The loading flag makes
 * exitApp's logout run at most once per module instance.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.ui.module.userinfo.menu.AddressItem;
import com.dalrator.sdk.ui.module.userinfo.menu.CouponItem;
import com.dalrator.sdk.ui.module.userinfo.menu.HelpItem;
import com.dalrator.sdk.ui.module.userinfo.menu.MessageItem;
import com.dalrator.sdk.ui.module.userinfo.menu.SettingsItem;
import com.dalrator.sdk.ui.view.customdialog.builder.CustomDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * User centre with two order tabs above the menu, a scanner button and a logout button.
 */
public class UserInfoModule4 extends LoginState {
    LinearLayout rootView;
    ListView listView;
    LinearLayout exitLayout;
    /**
     * Raw list of MenuItem rows built in the constructor; the adapter keeps this same list.
     */
    List items;
    SettingsAdapter adapter;
    /**
     * Set by exitApp and never cleared here; it blocks repeat logouts.
     */
    boolean loading = false;

    /**
     * The order of adds here is the order of rows on screen, coupon first and help last.
     */
    public UserInfoModule4(Context context) {
        super(context);
        items = new ArrayList();
        items.add(new CouponItem(context));
        items.add(new MessageItem(context));
        items.add(new AddressItem(context));
        items.add(new SettingsItem(context));
        items.add(new HelpItem(context));
    }

    @Override
    public void initModule(ActionEvent actionEvent) {
        // super sets the title and may show the login prompt before this layout is added.
        super.initModule(actionEvent);
        rootView = (LinearLayout) View.inflate(context, ResourceIds.getId("R.layout.userinfo_toubiao_layout"), null);
        contentLayout.addView(rootView, layoutParams);
        listView = (ListView) findView(rootView, ResourceIds.getId("R.id.userinfo_toubiao_list"));
        exitLayout = (LinearLayout) findView(rootView, ResourceIds.getId("R.id.userinfo_toubiao_exit_layout"));
        // The exit area only opens the confirmation dialog; the logout itself happens in exitApp.
        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });

        // Width 0 with weight 1 on each tab splits the header row evenly between the two tabs.
        LinearLayout tabs = new LinearLayout(context);
        tabs.addView(createTab("未完成订单", new UserInfoModeZeroClickListener(this)),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        tabs.addView(createTab("已完成订单", new UserInfoModeOneClickListener(this)),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // The header is added before setAdapter, which older Android versions require of
        // addHeaderView.
        listView.addHeaderView(tabs);
        adapter = new SettingsAdapter(context);
        adapter.setItems(items);
        listView.setAdapter(adapter);
        // The header occupies list position 0, so positions passed to the item listener are one
        // higher than the adapter indexes.
        listView.setOnItemClickListener(new UserInfoItemClickListener2(this));

        rightButton.setImageResource(ResourceIds.getId("R.drawable.scanner_icon"));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new UserInfoScanClickListener(this));
    }

    private View createTab(String text, View.OnClickListener listener) {
        RelativeLayout tab = (RelativeLayout) View.inflate(context, ResourceIds.getId("R.layout.user_order_list_head"), null);
        ((TextView) findView(tab, ResourceIds.getId("R.id.user_order_all"))).setText(text);
        tab.setOnClickListener(listener);
        return tab;
    }

    /** Opens the order page on tab 0 (open orders) or 1 (finished orders). */
    void setOrderTab(int tab) {
        // The tab number travels as the string argument, so tab 1 becomes "1"; 100000058 is the
        // same page type OrderItem opens.
        openModule(null, null, "100000058", String.valueOf(tab), null);
    }

    /**
     * The message is the localized log-out string with " ?" appended; confirm goes to
     * UserInfoLogoutConfirmListener and cancel to UserInfoDismissListener.
     */
    final void showLogoutDialog() {
        new CustomDialogBuilder(context)
                .setMessage(AppEngine.getString(context, ResourceIds.getId("R.string._log_out_")) + " ?")
                .setPositiveButton(ResourceIds.getId("R.string.positive"), new UserInfoLogoutConfirmListener(this))
                .setNegativeButton(ResourceIds.getId("R.string.cancle"), new UserInfoDismissListener(this))
                .create().show();
    }

    /**
     * Casts context to Activity, so the module must live in an Activity unless
     * AppConfig.keepActivityOnLogout is set.
     */
    final void exitApp() {
        // The first call sets loading, so a second confirm tap does nothing.
        if (!loading) {
            // The activity is finished before the session ends, and only when the config does not
            // ask to keep it.
            if (!AppConfig.keepActivityOnLogout)
                ((Activity) context).finish();
            SessionManager.logout(context);
            loading = true;
            // new Handler() binds to the calling thread's looper, so UserInfoResetRunnable runs
            // there about 100 ms after logout.
            new Handler().postDelayed(new UserInfoResetRunnable(this), 100L);
        }
    }
}
