/*
 * Trigger handler for NearbyOrderModule's CallbackTimer: it parses the stored response with
 * parseAssets, skipping the call while jsonData is still null.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.tools.CallbackTimer;

class NearbyDataListener implements CallbackTimer.TriggerListener{
	final NearbyOrderModule module;
	
	NearbyDataListener(final NearbyOrderModule module ) {
		this.module = module;
	}
	
	@Override
	public void onTrigger() {
		if (module.jsonData != null) {
        	module.parseAssets();
        }
		
	}
}
