/*
 * Row tap handler for NearbyAdapter: it publishes the tapped order and its bidding user through
 * static fields of BiddingModule, then opens item 100000078 through AppEngine.openItem.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.tools.merchant.CarInfo;
import com.dalrator.sdk.ui.module.audit.model.OrderUtils;

class NearbyItemClickListener implements View.OnClickListener{
	private final int position;
	final NearbyOrderModule.NearbyAdapter adapter;
	NearbyItemClickListener(final NearbyOrderModule.NearbyAdapter adapter, final int position ){
		 this.adapter = adapter;
		 this.position = position;
	}
	@Override
	public void onClick(View v) {
		OrderUtils.setCurrentUser(adapter.owner.currentUser);
		BiddingModule.order = (CarInfo)adapter.owner.items.get(position);
		long orderId = BiddingModule.order.getId();
		// userProducts is keyed by the order id as a string, so id 42 looks up "42"; with no entry
		// driverId is null and findUser returns null.
		String driverId = (String) adapter.owner.userProducts.get("" + orderId);
		BiddingModule.user = adapter.owner.findUser(driverId);
		AppEngine.openItem(null, null, 100000078, "", null, AppConfig2.prefs, adapter.owner.context);
	}
	
}
