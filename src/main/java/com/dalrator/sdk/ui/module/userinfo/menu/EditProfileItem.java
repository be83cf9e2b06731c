/*
 * Edit-profile row; the inherited open() opens page type 100000042 through AppEngine.
 */
package com.dalrator.sdk.ui.module.userinfo.menu;

import android.content.Context;

public class EditProfileItem extends MenuItem {

    public EditProfileItem(Context context) {
        super(context);
        title = "编辑资料";
        pageType = 100000042;
    }
}
