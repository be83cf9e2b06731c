/*
 * On an allowed tap, shows the owner's shared confirm dialog naming poiInfo.getCity() and attaches
 * a new PhoneCallConfirmListener, which places the call.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

/**
 * 拨号按钮点击监听
 */
class PhoneCallClickListener implements View.OnClickListener{
	final MapDetailsModule owner;

	PhoneCallClickListener(MapDetailsModule module) {
		owner = module;
	}

	@Override
	public void onClick(View view) {
		if (ClickGuard.canClick()) {
			owner.confirmDialog.show(  "温馨提示",  "您确定拨打"
					+ MapDetailsModule.poiInfo.getCity()  + "吗?");
			owner.confirmDialog.setListener(new PhoneCallConfirmListener(this));
		}
	}
}
