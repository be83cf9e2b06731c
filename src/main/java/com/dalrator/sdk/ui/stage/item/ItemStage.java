package com.dalrator.sdk.ui.stage.item;

/** A screen whose items a task has just saved: it shows them again. */
public interface ItemStage {
	void refresh();
}
