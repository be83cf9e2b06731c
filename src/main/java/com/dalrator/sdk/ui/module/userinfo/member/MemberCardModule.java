/*
 * Page module adding nothing to SpotliveModule beyond passing the context on.
 */
package com.dalrator.sdk.ui.module.userinfo.member;

import android.content.Context;

import com.dalrator.sdk.ui.module.base.SpotliveModule;

public class MemberCardModule extends SpotliveModule {

    public MemberCardModule(Context context) {
        super(context);
    }
}
