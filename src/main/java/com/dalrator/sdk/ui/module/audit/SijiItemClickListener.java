/*
 * Maps a tap on the driver list to its bid and opens the accept confirmation, but only when
 * ClickGuard.canClick allows.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.audit.data.BidInfo;

class SijiItemClickListener implements AdapterView.OnItemClickListener {
	final BuyerBidsModule owner;

	SijiItemClickListener(BuyerBidsModule buyerbidsmodule) {
		super();
		owner = buyerbidsmodule;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int position, long l) {
		if (ClickGuard.canClick()) {
			// Header rows come before the bids; with one header, tapped position 3 becomes bids
			// index 2.
			position -= owner.sijiList.getHeaderViewsCount();
			owner.confirmBid((BidInfo) owner.bids.get(position));
		}
	}
}
