package com.dalrator.sdk.ui.module.subsidy.order;

import android.content.Context;

import com.dalrator.sdk.ui.module.base.SpotliveModule;

/**
 * Page type 100000063 of the module factory.
 */
public class OrderSelection extends SpotliveModule {

	public OrderSelection(Context context) {
		super(context);
	}
}
