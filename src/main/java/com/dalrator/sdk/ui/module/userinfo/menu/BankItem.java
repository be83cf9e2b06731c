/*
 * Bank-card row whose inherited open() opens page type 100000085.
 */
package com.dalrator.sdk.ui.module.userinfo.menu;

import android.content.Context;

public class BankItem extends MenuItem {

    public BankItem(Context context) {
        super(context);
        title = "银行卡";
        pageType = 100000085;
    }
}
