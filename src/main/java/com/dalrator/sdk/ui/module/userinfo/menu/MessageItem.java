/*
 * System-message row; the inherited open() opens page type 100000071 through AppEngine.
 */
package com.dalrator.sdk.ui.module.userinfo.menu;

import android.content.Context;

public class MessageItem extends MenuItem {

    public MessageItem(Context context) {
        super(context);
        title = "系统消息";
        pageType = 100000071;
    }
}
