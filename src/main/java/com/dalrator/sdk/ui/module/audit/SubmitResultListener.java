/*
 * Handles the reply of an HTTP task started for WaybillDetailModule, such as the ServiceTask from
 * loadOrderDetail. A reply that ErrorChecker finds clean flags OrderListModule for refresh and
 * shows a dialog whose confirm hides the submit button through DialogCloseListener. An error reply
 * or a failed request shows a notice dialog and nothing else.
 */
package com.dalrator.sdk.ui.module.audit;

class SubmitResultListener implements com.dalrator.sdk.ui.module.task.HttpTask.LoadCallback {
	final WaybillDetailModule module;

	SubmitResultListener(WaybillDetailModule module) {
		this.module = module;
	}

	@Override
	public void onSuccess(String results) {
		boolean hasError = com.dalrator.sdk.tools.ErrorChecker.hasError(results);
		if (!hasError) {
			com.dalrator.sdk.ui.module.suyun.OrderListModule.shouldRefresh = true;
			com.dalrator.sdk.ui.view.AyDialog dialog = new com.dalrator.sdk.ui.view.AyDialog(
					module.context);
			dialog.setListener(new DialogCloseListener(this));
			dialog.show("温馨提示", "卸货完成");
		} else {
			com.dalrator.sdk.ui.view.AyDialog dialog = new com.dalrator.sdk.ui.view.AyDialog(
					module.context);
			dialog.show("温馨提示", "订单出现异常");
		}
	}

	@Override
	public void onFailure(String error) {
		com.dalrator.sdk.ui.view.AyDialog dialog = new com.dalrator.sdk.ui.view.AyDialog(
				module.context);
		dialog.show("温馨提示", "提交失败");
	}

}
