/*
 * Logout row with no page type: open() ends the session first, then finishes the hosting activity
 * unless AppConfig.keepActivityOnLogout is set or the context is not an Activity.
 */
package com.dalrator.sdk.ui.module.userinfo.menu;

import android.app.Activity;
import android.content.Context;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.session.SessionManager;

public class LogoutItem extends MenuItem {

    public LogoutItem(Context context) {
        super(context);
        title = "退出登录";
    }

    @Override
    public void open() {
        SessionManager.logout(context);
        if (!AppConfig.keepActivityOnLogout && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
