/*
 * A tap that ClickGuard allows opens the action sheet with the car types, in car-type mode.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

final class CarTypeClickListener implements View.OnClickListener {

	final DriverAuditModule module;

	CarTypeClickListener(DriverAuditModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		if (!ClickGuard.canClick())
			return;
		module.pickerMode = module.CAR_TYPE;
		module.showOptionsDialog(module.carTypes);
	}

}
