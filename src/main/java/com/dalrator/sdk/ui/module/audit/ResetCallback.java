/*
 * When the CallbackTimer fires, refills the BiddingModule user info by calling fillUserInfo.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.tools.CallbackTimer;

class ResetCallback implements CallbackTimer.TriggerListener {
	
	final BiddingModule owner;

	ResetCallback(BiddingModule owner) {
		this.owner = owner;
	}

	@Override
	public void onTrigger() {
		owner.fillUserInfo();
	}

}
