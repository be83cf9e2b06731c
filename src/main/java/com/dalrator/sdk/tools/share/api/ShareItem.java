/*
 * Contract for one share channel: a label and icon to show, and the action to run.
 */
package com.dalrator.sdk.tools.share.api;

import android.content.Context;
import android.graphics.Bitmap;

public interface ShareItem {

	/**
	 * 分享执行内容
	 */
	void share(Context context, Long weixinId, Long formId);

	/**
	 * 分享图标
	 */
	Bitmap getIcon();
	/**
	 * 分享名字
	 */
	String getName();
	
}
