/*
 * Page module that only forwards its context to SpotliveModule.
 */
package com.dalrator.sdk.ui.module.userinfo.member;

import android.content.Context;

import com.dalrator.sdk.ui.module.base.SpotliveModule;

public class MemberModule extends SpotliveModule {

    public MemberModule(Context context) {
        super(context);
    }
}
