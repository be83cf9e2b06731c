package com.dalrator.sdk.ui.view.wheel.widget;

/** Told when a wheel starts moving and when it has stopped on an item. */
public interface WheelChangeListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
