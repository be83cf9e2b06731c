package com.dalrator.sdk.ui.stage.listener;

/** Told when new data has been saved and the screen can show it. */
public interface RefreshListener {
	void onRefresh();
}
