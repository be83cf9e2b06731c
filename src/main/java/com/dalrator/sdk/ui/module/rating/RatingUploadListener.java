package com.dalrator.sdk.ui.module.rating;

import android.widget.Toast;

import com.dalrator.sdk.ui.module.task.UploadTask;

/**
 * The rating was sent: the list is loaded again from its first page, which closes the panel.
 */
class RatingUploadListener implements UploadTask.Callback {
	final RatingModule module;

	RatingUploadListener(RatingModule module) {
		this.module = module;
	}

	@Override
	public void onSuccess(String body) {
		Toast.makeText(module.context, "评价成功", Toast.LENGTH_SHORT).show();
		module.pageIndex = 1;
		RatingModule.access$4300(module, module.pageIndex);
	}

	@Override
	public void onFailure() {
		Toast.makeText(module.context, "评价失败", Toast.LENGTH_SHORT).show();
		module.onLoadError();
	}
}
