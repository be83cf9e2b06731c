package com.dalrator.sdk.ui.module.promo;

import android.content.Context;

import com.dalrator.sdk.ui.module.base.SpotliveModule;

/**
 * A page type that AppConfig2.createModule names; the screen's own code is absent, so it is the
 * plain base module (README: absent screens).
 */
public class PromoListModule extends SpotliveModule {

	public PromoListModule(Context context) {
		super(context);
	}
}
