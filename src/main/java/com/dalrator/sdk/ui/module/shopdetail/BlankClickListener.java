/*
 * Shares the page's item through AppConfig2.shareItem when tapped. It passes the current event's
 * item id and parent id as decimal strings.
 */
package com.dalrator.sdk.ui.module.shopdetail;

import android.view.View;

import com.dalrator.sdk.engine.AppConfig2;

/**
 * The share icon: shares the page's item.
 */
class BlankClickListener implements View.OnClickListener {
	final ShopDetailModule module;

	BlankClickListener(ShopDetailModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		AppConfig2.shareItem(module.context, module.event.getItemId() + "", module.event.getParentId() + "");
	}
}
