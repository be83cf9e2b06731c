package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.tools.merchant.CarInfo;
import com.dalrator.sdk.ui.module.task.HttpTask;

/**
 * Shows the goods the driver bid on; no goods or a failed load show the empty message.
 */
class EmptyRequestListener implements HttpTask.LoadCallback{
	
	final BidGoodsModule module;
	EmptyRequestListener(final BidGoodsModule module) {
		this.module = module;
	}
	
	@Override
	public void onSuccess(String data) {
		module.goods = CarInfo.parseList(data);
		if (module.goods.size() == 0) {
			module.showEmpty();
		} else {
			module.hideEmptyView();
		}
		module.adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onFailure(String message) {
		module.showEmpty();
		module.adapter.notifyDataSetChanged();
	}
}
