/*
 * A MenuItem for the settings entry; its constructor only sets the title shown and the page type.
 */
package com.dalrator.sdk.ui.module.userinfo.menu;

import android.content.Context;

public class SettingsItem extends MenuItem {

    public SettingsItem(Context context) {
        super(context);
        title = "设置";
        pageType = 100000037;
    }
}
