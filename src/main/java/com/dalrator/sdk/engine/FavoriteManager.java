package com.dalrator.sdk.engine;

import android.content.Context;
import android.widget.Toast;

import com.dalrator.sdk.ormdb.entities.CoreData.Favorite;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ormdb.entities.CoreData.ItemDao;
import com.dalrator.sdk.ui.module.listener.ModuleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourites, kept in the local database (AppConfig2.favoriteDao) and in memory from
 * init() on. A favourite keeps a copy of what a page needs to show its item again (ids, type,
 * title, picture, time), so it outlives the item cache.
 */
public class FavoriteManager {
    /** Set before the gallery opens to make it show the favourite pictures instead of an album. */
    public static boolean fromLocal = false;

    private static List<Favorite> favorites = new ArrayList<Favorite>();

    /** Reads the stored favourites; AppConfig2 calls it once the database is open. */
    public static void init() {
        favorites = AppConfig2.favoriteDao.loadAll();
    }

    /** The favourite of the item, or null. */
    public static Favorite findFavorite(Long itemId) {
        for (Favorite favorite : favorites) {
            if (favorite.getItemId() != null && favorite.getItemId().equals(itemId)) {
                return favorite;
            }
        }
        return null;
    }

    public static boolean isFavorite(Long itemId) {
        return findFavorite(itemId) != null;
    }

    /** The favourite items of a category ("picture" ...), oldest first. */
    public static List<Item> getFavorites(String category) {
        List<Item> items = new ArrayList<Item>();
        for (Favorite favorite : favorites) {
            if (category == null ? favorite.getCategory() == null : category.equals(favorite.getCategory())) {
                Item item = new Item();
                item.setItemId(favorite.getItemId());
                item.setParentId(favorite.getParentId());
                item.setType(favorite.getType());
                item.setTitle(favorite.getTitle());
                item.setImage(favorite.getImage());
                item.setTime(favorite.getTime());
                items.add(item);
            }
        }
        return items;
    }

    /** Makes the item a favourite of the category, tells the user and has the page redraw its state. */
    public static void addFavorite(Item item, Context context, int moduleType, ModuleListener module, String category) {
        if (!isFavorite(item.getItemId())) {
            save(item.getItemId(), item, category);
        }
        Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
        module.refreshFavorite();
    }

    /** Drops the favourite (if any), tells the user and has the page redraw its state. */
    public static void removeFavorite(Favorite favorite, Context context, ModuleListener module, String category) {
        if (favorite != null) {
            delete(favorite);
        }
        Toast.makeText(context, "取消收藏", Toast.LENGTH_SHORT).show();
        module.refreshFavorite();
    }

    /** Drops the item's favourite if it has one, else makes it one; the new favourite, or null when dropped. */
    public static Favorite addOrRemoveFavorite(Long itemId) {
        Favorite favorite = findFavorite(itemId);
        if (favorite != null) {
            delete(favorite);
            return null;
        }
        List<Item> stored = AppConfig2.itemDao.queryBuilder().where(ItemDao.Properties.ItemId.eq(itemId)).list();
        return save(itemId, stored.isEmpty() ? null : stored.get(0), null);
    }

    private static Favorite save(Long itemId, Item item, String category) {
        Favorite favorite = new Favorite(null, itemId, null, null, null, null, null, category);
        if (item != null) {
            favorite.setParentId(item.getParentId());
            favorite.setType(item.getType());
            favorite.setTitle(item.getTitle());
            favorite.setImage(item.getImage());
            favorite.setTime(item.getTime());
        }
        AppConfig2.favoriteDao.insert(favorite);
        favorites.add(favorite);
        return favorite;
    }

    private static void delete(Favorite favorite) {
        AppConfig2.favoriteDao.delete(favorite);
        favorites.remove(favorite);
    }
}
