/*
 * When a slot in the back photo grid is tapped, it records the back list and the tapped position,
 * then opens the camera-or-gallery action sheet.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;
import android.widget.AdapterView;

class BackItemClickListener implements AdapterView.OnItemClickListener {

	final DriverAuditModule module;

	BackItemClickListener(DriverAuditModule module) {
		this.module = module;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		module.selectBackMode();
		module.selectedIndex = position;
		module.showOptionsDialog(module.lists);
		// Assigning this after the sheet opens still works, because onOtherButtonClicked runs only
		// later, when the user taps a choice.
		module.pickerMode = module.PICTURE;
	}

}
