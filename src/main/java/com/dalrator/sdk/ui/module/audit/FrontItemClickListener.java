/*
 * When a slot in the front photo grid is tapped, it records the front list and the tapped
 * position, then opens the camera-or-gallery action sheet.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;
import android.widget.AdapterView;

class FrontItemClickListener implements AdapterView.OnItemClickListener {

	final DriverAuditModule module;

	FrontItemClickListener(DriverAuditModule module) {
		this.module = module;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		module.selectFrontMode();
		module.selectedIndex = position;
		module.showOptionsDialog(module.lists);
		module.pickerMode = module.PICTURE;
	}
}
