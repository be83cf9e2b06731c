package com.dalrator.sdk.ui.stage;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dalrator.sdk.engine.AppEngine;

/**
 * A long press on the full-screen picture saves the shown picture to the phone, as the photo
 * album's save button does.
 */
class BigPictureLongClickListener implements View.OnLongClickListener {
	final ShowBigPicture activity;

	BigPictureLongClickListener(ShowBigPicture activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View view) {
		Drawable drawable = activity.largeImage.getDrawable();
		if (drawable instanceof BitmapDrawable) {
			AppEngine.saveBitmap(activity, "DCIM/Camera", activity.itemId + System.currentTimeMillis() + ".png",
					((BitmapDrawable) drawable).getBitmap());
			AppEngine.showToast(activity, "图片已保存");
		}
		return true;
	}
}
