/*
 * A MenuItem for the profile entry; its constructor only sets the title shown and the page type.
 */
package com.dalrator.sdk.ui.module.userinfo.menu;

import android.content.Context;

public class ProfileHeaderItem extends MenuItem {

    public ProfileHeaderItem(Context context) {
        super(context);
        title = "个人资料";
        pageType = 100000042;
    }
}
