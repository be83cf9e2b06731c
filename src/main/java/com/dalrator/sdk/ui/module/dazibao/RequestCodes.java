package com.dalrator.sdk.ui.module.dazibao;

import android.content.Context;

import com.dalrator.sdk.ui.module.base.SpotliveModule;

/**
 * The forum / dazibao page of types 24 and 100000018, and the request codes the modules pass to
 * startActivityForResult.
 */
public class RequestCodes extends SpotliveModule {

    public static final int TAKE_PHOTO = 1;
    public static final int PICK_PHOTO = 2;
    public static final int CROP_IMAGE = 3;
    public static final int CHOOSE_TIME = 4;
    public static final int ADDRESS_INFO = 5;
    public static final int COMMON_ROUTES = 6;
    public static final int ENTER_CITY = 7;
    public static final int PICK_ADDRESS = 8;

    public RequestCodes(Context context) {
        super(context);
    }
}
