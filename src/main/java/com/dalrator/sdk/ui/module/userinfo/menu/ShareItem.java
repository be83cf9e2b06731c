/*
 * A MenuItem for the share entry; its constructor only sets the title shown and page type 22.
 */
package com.dalrator.sdk.ui.module.userinfo.menu;

import android.content.Context;

public class ShareItem extends MenuItem {

    public ShareItem(Context context) {
        super(context);
        title = "分享";
        pageType = 22;
    }
}
