/*
 * Tracks whether the mosaic grid is moving and, once it stops, loads the real images for visible
 * cells that showed the placeholder during the scroll.
 */
package com.dalrator.sdk.ui.module;

import android.widget.AbsListView;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.module.base.ViewHolder;

class MosaicScrollListener implements AbsListView.OnScrollListener {
	final MosaicGridModule owner;

	MosaicScrollListener(MosaicGridModule instance) {
		owner = instance;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// Fling and touch scroll both switch the adapter into placeholder mode.
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			try {
				owner.adapter.setScrolling(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			try {
				owner.adapter.setScrolling(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			try {
				// Idle switches placeholder mode off and then walks the visible children.
				owner.adapter.setScrolling(false);
				int start = view.getFirstVisiblePosition(); 
                for (int i = 0, j = view.getChildCount(); i < j; i++) { 
                	Object tag = view.getChildAt(i).getTag();
                	// Children without a ViewHolder tag are skipped; the adapter tags every cell
                	// it inflates.
                	if (tag == null) continue; 
                	ViewHolder holder = (ViewHolder) tag; 
                	// the header row occupies the first three positions
                    int position = start + i - 3; 
                    // For example, with first visible position 6, the third child (i = 2) maps to
                    // item 5; positions already in shownPositions keep their image.
                    if (!owner.shownPositions.contains(position)) {
						Item item = (Item) owner.items.get(position); 

						holder.imageRequest = AppEngine.createImageRequest(item.getItemId() + "", "0",
								AppConfig.imageSize, "slide", "0_0"); 
						String imageUrl = AppEngine.buildImageUrl(owner.context, item.getTime(),
								holder.imageRequest);
						holder.imageView.loadImage(item.getImage(), imageUrl, holder.imageRequest, null,
								AppConfig.defaultImageRes, true);
						// Once a position is recorded, getView loads its real image even while
						// scrolling.
						owner.shownPositions.add(position);
					}
                } 
				

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
