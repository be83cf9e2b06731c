/*
 * Opens the detail item for one order row. A click counts only when ClickGuard and AppVariant both
 * allow it. The order at the position captured when the row was bound is then stored in
 * OrderDetailModule.order before AppEngine.openItem is called.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.suyun.order.Order;

class OrderClickListener implements View.OnClickListener {
	final OrderListAdapter owner;
	private final int position;

	OrderClickListener(OrderListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.canClick() && AppVariant.isReady()) {
			OrderDetailModule.order = (Order) owner.orders.get(this.position);
			AppEngine.openItem(null, null, 100000059, "", null,
					AppConfig2.prefs, owner.context);
		}
	}
}
