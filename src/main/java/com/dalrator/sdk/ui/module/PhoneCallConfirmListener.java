/*
 * On confirmation, places the call through AppConfig.callPhone, using poiInfo.getCity() as read at
 * that moment and the map module's context.
 */
package com.dalrator.sdk.ui.module;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.ui.view.AyDialog;

/**
 * 拨电确认监听
 */
class PhoneCallConfirmListener implements AyDialog.DialogConfirmListener{
	final PhoneCallClickListener clickListener;

	PhoneCallConfirmListener(PhoneCallClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void onConfirm() {
		AppConfig.callPhone(MapDetailsModule.poiInfo.getCity(),
				clickListener.owner.context);
	}
}
