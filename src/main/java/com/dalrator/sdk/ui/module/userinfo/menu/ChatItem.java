/*
 * Online-consultation row; the inherited open() opens page type 100000015.
 */
package com.dalrator.sdk.ui.module.userinfo.menu;

import android.content.Context;

public class ChatItem extends MenuItem {

    public ChatItem(Context context) {
        super(context);
        title = "在线咨询";
        pageType = 100000015;
    }
}
