/*
 * Toggles the page's item in the favourites, then sets the module's favorited flag, a toast and
 * the favourite icon to match the new state.
 */
package com.dalrator.sdk.ui.module.shopdetail;

import android.view.View;
import android.widget.Toast;

import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.engine.ResourceIds;

/**
 * The favourite icon: adds the page's item to the favourites or removes it.
 */
class IdleClickListener implements View.OnClickListener {
	final ShopDetailModule module;

	IdleClickListener(ShopDetailModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		Object favorite = FavoriteManager.addOrRemoveFavorite(module.event.getItemId());
		// The manager's return value decides the state: non-null means the item is now a
		// favourite, null means it was removed.
		module.favorited = favorite != null;
		if (module.favorited) {
			Toast.makeText(module.context, "收藏成功", Toast.LENGTH_SHORT).show();
			// Icons are looked up by resource name through ResourceIds on each tap.
			module.favoriteButton.setImageResource(ResourceIds.getId("R.drawable.favorite_success"));
		} else {
			Toast.makeText(module.context, "取消收藏", Toast.LENGTH_SHORT).show();
			module.favoriteButton.setImageResource(ResourceIds.getId("R.drawable.favorite_flyer_icon"));
		}
	}
}
