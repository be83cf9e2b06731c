package com.dalrator.sdk.ui.module;

import android.content.Context;

import com.dalrator.sdk.ui.module.base.SpotliveModule;

/**
 * A page type that AppConfig2.createModule names; the screen's own code is absent, so it is the
 * plain base module (README: absent screens).
 */
public class HomeModule extends SpotliveModule {

	public HomeModule(Context context) {
		super(context);
	}
}
