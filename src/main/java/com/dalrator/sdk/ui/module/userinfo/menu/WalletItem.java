/*
 * A MenuItem for the wallet entry; its constructor only sets the title shown and the page type.
 */
package com.dalrator.sdk.ui.module.userinfo.menu;

import android.content.Context;

public class WalletItem extends MenuItem {

    public WalletItem(Context context) {
        super(context);
        title = "我的钱包";
        pageType = 100000081;
    }
}
