package com.dalrator.sdk.sync;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.ormdb.entities.CoreData.Favorite;
import com.dalrator.sdk.ormdb.entities.CoreData.FavoriteDao;

import java.util.List;

/**
 * Brings the local favourites in line with the server's list after a login.
 */
public class SyncSettings {
    /** Category of the favourites that are whole items (pictures are "picture"). */
    public static final String ITEM_KIND = "item";

    /**
     * Stores the given item ids as favourites. With replace, item favourites that are not in the
     * list are removed first. A null list (the server sent none) changes nothing.
     */
    public static void updateFavorites(List<Long> itemIds, boolean replace) {
        if (itemIds == null)
            return;
        List<Favorite> stored = AppConfig2.favoriteDao.queryBuilder()
                .where(FavoriteDao.Properties.Category.eq(ITEM_KIND)).list();
        for (Favorite favorite : stored) {
            if (itemIds.contains(favorite.getItemId()))
                itemIds.remove(favorite.getItemId());
            else if (replace)
                AppConfig2.favoriteDao.delete(favorite);
        }
        for (Long itemId : itemIds)
            AppConfig2.favoriteDao.insert(new Favorite(null, itemId, null, null, null, null, null, ITEM_KIND));
    }
}
