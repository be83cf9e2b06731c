/*
 * Favourites row with no page type, so it replaces MenuItem.open with starting the
 * DalratorFavorites activity from the row's own context.
 */
package com.dalrator.sdk.ui.module.userinfo.menu;

import android.content.Context;
import android.content.Intent;

import com.dalrator.sdk.ui.stage.DalratorFavorites;

public class FavoriteItem extends MenuItem {

    public FavoriteItem(Context context) {
        super(context);
        title = "我的收藏";
    }

    @Override
    public void open() {
        Intent intent = new Intent();
        intent.setClass(context, DalratorFavorites.class);
        context.startActivity(intent);
    }
}
