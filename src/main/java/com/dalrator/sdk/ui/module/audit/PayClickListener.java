package com.dalrator.sdk.ui.module.audit;

import android.app.Activity;
import android.view.View;

import com.dalrator.sdk.pay.PayDialog;
import com.dalrator.sdk.tools.ClickGuard;

class PayClickListener implements View.OnClickListener {
	final WaybillDetailModule module;

	PayClickListener(WaybillDetailModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		// ClickGuard.canClick() filters repeated taps. The amount is currentOrder.totalDue and
		// the description is the goods name shown on screen.
		if (ClickGuard.canClick()) {
			PayDialog payDialog = new PayDialog((Activity) module.context,
					WaybillDetailModule.currentOrder.orderSerialNumber, module.goodsName
							.getText().toString(), true);
			payDialog.setPayListener(new PayResultListener(this));
			payDialog.pay(WaybillDetailModule.currentOrder.totalDue);
		}
	}

}
