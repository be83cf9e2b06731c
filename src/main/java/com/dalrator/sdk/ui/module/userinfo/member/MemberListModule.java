/*
 * Page module whose only code passes the context to SpotliveModule's constructor.
 */
package com.dalrator.sdk.ui.module.userinfo.member;

import android.content.Context;

import com.dalrator.sdk.ui.module.base.SpotliveModule;

public class MemberListModule extends SpotliveModule {

    public MemberListModule(Context context) {
        super(context);
    }
}
