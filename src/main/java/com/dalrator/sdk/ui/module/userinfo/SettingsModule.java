/*
 * Builds a settings screen: it inflates the setting layout into the module content, fills a list
 * with a settings entry followed by a logout entry, and wires up an exit text view. initModule
 * must keep its order of steps, because setupList needs both the list view from setupViews and the
 * entries from setupFunctions. showLogoutDialog asks for confirmation through a custom dialog.
 * exitApp finishes the hosting activity unless the app is configured to stay, ends the session,
 * and uses the exiting flag to ignore repeated calls.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.userinfo.menu.LogoutItem;
import com.dalrator.sdk.ui.module.userinfo.menu.SettingsItem;
import com.dalrator.sdk.ui.view.customdialog.builder.CustomDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class SettingsModule extends SpotliveModule {

    LinearLayout rootView;
    TextView exitText;
    LinearLayout exitLayout;
    ListView functionList;
    SettingsAdapter adapter;

    /**
     * Menu entries in display order, handed to the adapter by setupList.
     */
    List functions;

    int exitTextSize = AppConfig.baseTextSize - 2;

    /**
     * Set by exitApp so that a second call made before the delayed reset does nothing.
     */
    boolean exiting = false;

    public SettingsModule(Context context) {
        super(context);
    }

    @Override
    public void initModule(ActionEvent actionEvent) {
        SessionManager.prepare();

        setTitle("");

        setupViews();
        setupFunctions();
        setupList();
    }

    private void setupList() {
        adapter = new SettingsAdapter(context);
        adapter.setItems(functions);
        adapter.setShowIcon(false);

        functionList.setAdapter(adapter);
        functionList
                .setOnItemClickListener(new HeaderAwareItemClickListener(this));

    }

    private void setupFunctions() {
        functions = new ArrayList();
        LogoutItem logoutItem = new LogoutItem(context);
        SettingsItem settingsItem = new SettingsItem(context);

        // Settings comes first and logout last, and the list shows them in this order.
        functions.add(settingsItem);
        functions.add(logoutItem);
    }

    private void setupViews() {
        rootView = (LinearLayout) View.inflate(context,
                ResourceIds.getId("R.layout.setting"), null);
        contentLayout.addView(rootView, layoutParams);

        functionList =
                (ListView) findView(rootView,
                        ResourceIds.getId("R.id.setting_functions"));

        exitLayout =
                (LinearLayout) findView(rootView,
                        ResourceIds.getId("R.id.setting_about_us_exit_layout"));

        exitText =
                (TextView) findView(rootView,
                        ResourceIds.getId("R.id.setting_about_us_exit_txt"));
        exitText.setTextSize(exitTextSize);
        exitText.setTextColor(ThemeColors.primaryText);
        exitText.setOnClickListener(new RefreshClickListener(this));

    }

    final void showLogoutDialog() {
        // The message is the localized log-out string followed by " ?". The positive button goes
        // to UserInfoConfirmListener and the negative button to UserInfoCancelListener.
        new CustomDialogBuilder(context)
                .setMessage(
                        AppEngine.getString(context, ResourceIds
                                .getId("R.string._log_out_"))
                                + " ?")
                .setPositiveButton(ResourceIds.getId("R.string.positive"),
                        new UserInfoConfirmListener(this))
                .setNegativeButton(ResourceIds.getId("R.string.cancle"),
                        new UserInfoCancelListener(this)).create().show();
    }

    final void exitApp() {

        if (!exiting) {
            // The cast requires the module's context to be an Activity. Finishing happens before
            // the session logout and is skipped when AppConfig.stayOnLogout is set.
            if (!AppConfig.stayOnLogout) ((Activity) context).finish();
            SessionManager.logout(context);
            exiting = true;
            // allow another exit attempt shortly afterwards
            new Handler().postDelayed(new UserInfoResetRunnable2(this),
                    100L);
        }

    }

}
