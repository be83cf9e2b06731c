package com.dalrator.sdk.pay;

import android.content.Context;

/**
 * The product page (type 27) of the app whose secret AppConfig2 gives it to: the same page as
 * ShopDetailsSimpleModule.
 */
public class AltPayModule extends ShopDetailsSimpleModule {

    public AltPayModule(Context context) {
        super(context);
    }
}
