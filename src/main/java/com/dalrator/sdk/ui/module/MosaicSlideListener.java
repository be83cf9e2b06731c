/*
 * Redraws the mosaic grid cells whenever the slide header reports an update; nothing happens when
 * it finishes.
 */
package com.dalrator.sdk.ui.module;

/**
 * 滑动控件监听器
 */
class MosaicSlideListener implements SlideViewModule.SlideListener{
	final MosaicGridModule owner;

	MosaicSlideListener(MosaicGridModule instance) {
		owner = instance;
	}

	@Override
	public void onUpdate() {
		owner.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFinish() {
	}
}
