/*
 * Invite row; the inherited open() opens page type 22 through AppEngine.
 */
package com.dalrator.sdk.ui.module.userinfo.menu;

import android.content.Context;

public class InviteItem extends MenuItem {

    public InviteItem(Context context) {
        super(context);
        title = "邀请好友";
        pageType = 22;
    }
}
