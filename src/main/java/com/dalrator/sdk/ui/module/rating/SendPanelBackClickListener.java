package com.dalrator.sdk.ui.module.rating;

import android.view.View;

/**
 * The send panel's back icon: closes the panel.
 */
class SendPanelBackClickListener implements View.OnClickListener {
	final RatingModule module;

	SendPanelBackClickListener(RatingModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		module.hideSendPanel();
	}
}
