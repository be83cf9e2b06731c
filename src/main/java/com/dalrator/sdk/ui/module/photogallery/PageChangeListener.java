/*
 * Keeps the gallery module in step with the pager: on each page selection it records the index,
 * takes the item from the favourites list or from the album's child items, and updates the title
 * and favourite icon. In album mode the child list is queried from AppEngine again on every
 * selection.
 */
package com.dalrator.sdk.ui.module.photogallery;

import android.support.v4.view.ViewPager;

import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PhotoGalleryModule module;

    PageChangeListener(PhotoGalleryModule module) {
        this.module = module;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        module.currentIndex = position;
        if (module.localMode) {
            module.currentItem = (Item) module.pictures.get(module.currentIndex);
        } else {
            module.currentItem = AppEngine.getChildItems(module.event.getItemId(), "6", 0).get(module.currentIndex);
        }
        // Blank titles become a single space, both when there is no item and when its title is
        // empty.
        String title = " ";
        if (module.currentItem != null)
            title = module.currentItem.getTitle();
        if (title.equals(""))
            title = " ";
        module.setTitle(title);
        //检查是否被收藏
        module.favorited = FavoriteManager.isFavorite(module.currentItem.getItemId());
        if (module.favorited) {
            module.favoriteButton.setImageResource(ResourceIds.getId("R.drawable.favorite_success"));
        } else {
            module.favoriteButton.setImageResource(ResourceIds.getId("R.drawable.favorite_before"));
        }
        module.viewPager.setCurrentItem(position);
    }
}
