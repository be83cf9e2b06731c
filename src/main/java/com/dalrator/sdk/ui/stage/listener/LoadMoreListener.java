package com.dalrator.sdk.ui.stage.listener;

import com.dalrator.sdk.ui.stage.item.ItemStage;

/**
 * A list screen that loads its next page when scrolled to the end: told when a load starts, and
 * (as an ItemStage) refreshed when the next page's items are saved.
 */
public interface LoadMoreListener extends ItemStage {
	void onRefreshStart();
}
