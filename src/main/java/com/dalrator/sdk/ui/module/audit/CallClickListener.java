/*
 * Dials the BiddingModule's stored phone number on tap, with taps throttled by ClickGuard.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.NumberUtils;

class CallClickListener implements View.OnClickListener {
	
	final BiddingModule owner;

	CallClickListener(BiddingModule owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.canClick()) {
			// The numeric check skips the first character, so for "+123" only "123" must be
			// digits; a null or empty number does nothing.
			if (owner.phone != null && owner.phone.length() > 0
					&& NumberUtils.isNumeric(owner.phone.substring(1, owner.phone.length()))) {
				AppConfig.callPhone(owner.phone, owner.context);
			}
		}
		
	}

}
