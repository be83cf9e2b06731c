/*
 * Shows a full-screen photo pager with a bottom bar of back, favourite, save, share and review
 * buttons. Photos come either from stored favourite pictures (localMode, taken from
 * FavoriteManager.fromLocal at init) or from the child items of the opening event, and
 * PageChangeListener and loadCurrentItem use the same choice to resolve currentItem from
 * currentIndex. initModule builds the views and pager and must run before refresh or any button
 * listener. onModuleResume reloads the lists and re-syncs the favourite icon with the page in
 * view, and refreshFavorite updates it after a favourite change.
 */
package com.dalrator.sdk.ui.module.photogallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.tools.imagecache.CachedImage;
import com.dalrator.sdk.ui.callback.ModuleCallback;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.listener.ModuleListener;
import com.dalrator.sdk.ui.view.photoview.MutipleTouchViewPager;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryModule extends SpotliveModule implements ModuleCallback, ModuleListener {
    /**
     * Page to open at, applied in initModule; being static it is shared by every instance and not
     * reset here.
     */
    public static int startIndex = 0;
    RelativeLayout rootLayout;
    LinearLayout bottomBar;
    ImageView backButton;
    ImageView actionButton;
    ImageView favoriteButton;
    ImageView saveButton;
    ImageView shareButton;
    ImageView reviewButton;
    Item currentItem;
    /**
     * Favourite pictures from FavoriteManager; the pager shows these when localMode is true.
     */
    List pictures;
    MutipleTouchViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;
    String savePath;
    /**
     * Index of the page last selected, set by PageChangeListener and read by loadCurrentItem.
     */
    int currentIndex = 0;
    /**
     * True when the gallery shows stored favourites instead of the event's album.
     */
    boolean localMode = false;
    boolean favorited = false;
    /**
     * Set while a favourite add or remove is in progress so FavoriteClickListener ignores further
     * taps; cleared in refreshFavorite.
     */
    boolean favoriteBusy = false;
    /**
     * Set once the adapter is attached to the pager, so onModuleResume notifies it only after
     * that.
     */
    boolean pagerReady = false;
    public ViewPager.OnPageChangeListener pageListener = new PageChangeListener(this);
    /**
     * Child items of the opening event, reloaded in initModule and refresh.
     */
    private List albumItems = new ArrayList();

    public PhotoGalleryModule(Context context) {
        super(context);
    }

    /**
     * The base class runs first, then this module's views are added to the inherited recycle list.
     */
    @Override
    public void recycle() {
        super.recycle();
        recycleViews.add(rootLayout);
        recycleViews.add(bottomBar);
        recycleViews.add(backButton);
        recycleViews.add(actionButton);
        recycleViews.add(favoriteButton);
        recycleViews.add(saveButton);
        recycleViews.add(shareButton);
        recycleViews.add(reviewButton);
    }

    /**
     * Reloads the album child items into the pager before the base refresh, then sets the title
     * from currentItem, or a single space when there is none.
     */
    @Override
    public void refresh() {
        albumItems = AppEngine.getChildItems(event.getItemId(), "6", 0);
        pagerAdapter.setItems(albumItems);
        pagerAdapter.notifyDataSetChanged();
        super.refresh();
        String title = " ";
        if (currentItem != null) {
            title = currentItem.getTitle();
            if (title.equals(""))
                title = "";
        }
        setTitle(title);
    }


    /**
     * The list reload is skipped until initModule has created the pager adapter.
     */
    @Override
    public void onModuleResume() {
        super.onModuleResume();
        if (pagerAdapter != null) {
            // Favourites are reloaded on every resume so the local list reflects additions and
            // removals made meanwhile.
            pictures = FavoriteManager.getFavorites("picture");
            if (localMode) {
                pagerAdapter.setItems(pictures);
            } else {
                pagerAdapter.setItems(albumItems);
            }
            if (pagerReady) {
                pagerAdapter.notifyDataSetChanged();
            }

            int currentPos = viewPager.getCurrentItem();
            // Stops before reading an item when the pager position is outside the list, e.g. when
            // the favourite on view was removed and the list shrank below it.
            if (currentPos == -1 || currentPos >= pagerAdapter.getCount()) {
                return;
            }

            if (localMode) {
                favorited = FavoriteManager.isFavorite(((Item) pictures.get(currentPos)).getItemId());
                currentItem = (Item) pictures.get(currentPos);
            } else {
                currentItem = (Item) albumItems.get(currentPos);
                favorited = FavoriteManager.isFavorite(currentItem.getItemId());
            }

        }
        if (favorited) {
            favoriteButton.setImageResource(ResourceIds.getId("R.drawable.favorite_success"));
        } else {
            favoriteButton.setImageResource(ResourceIds.getId("R.drawable.favorite_before"));
        }

    }

    /**
     * Picks the save directory from the external storage state; SaveImageClickListener reads
     * savePath.
     */
    private void initSavePath() {
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            savePath = "/sdcard/DCIM/Camera";
        } else {
            savePath = "/DCIM/Camera";
        }
    }

    @Override
    public void initModule(ActionEvent actionEvent) {
        // fromLocal is consumed and reset, so only the gallery opened right after it was set shows
        // local favourites.
        localMode = FavoriteManager.fromLocal;
        FavoriteManager.fromLocal = false;

        initSavePath();

        // Base initialisation runs only in album mode; local mode loads the favourite pictures
        // instead, while album items are loaded in both modes.
        if (!localMode) {
            super.initModule(actionEvent);
        } else {
            pictures = FavoriteManager.getFavorites("picture");
        }
        albumItems = AppEngine.getChildItems(actionEvent.getItemId(), "6", 0);
        rootLayout = (RelativeLayout) View.inflate(context, ResourceIds.getId("R.layout.com_dalrator_sdk_ui_stage_base_aygalleryactivity"), null);
        bottomBar = (LinearLayout) findView(rootLayout, ResourceIds.getId("R.id.photo_gongneng_layout"));
        contentLayout.addView(rootLayout, layoutParams);
        bottomBar.setGravity(Gravity.BOTTOM);
        bottomBar.setPadding(0, 0, 0, contentLayout.getPaddingBottom());
        Animation anim = AnimationUtils.loadAnimation(context,
                ResourceIds.getId("R.anim.in_from_bottom"));
        bottomBar.startAnimation(anim);
        bindButtons();
        viewPager = (MutipleTouchViewPager) findView(rootLayout, ResourceIds.getId("R.id.photo_album_viewpager"));
        // The context has to be a FragmentActivity, since the pager adapter needs its support
        // fragment manager; any other context throws ClassCastException here.
        pagerAdapter = new PhotoPagerAdapter(((FragmentActivity) context).getSupportFragmentManager());
        if (localMode) {
            pagerAdapter.setItems(pictures);
        } else {
            pagerAdapter.setItems(albumItems);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageListener);
        pagerReady = true;
        // Opens at startIndex, animating the change.
        viewPager.setCurrentItem(startIndex, true);
    }

    @Override
    public void onModuleDestroy() {
        super.onModuleDestroy();
        // initModule sets localMode again from FavoriteManager.fromLocal, so it is cleared on
        // destroy.
        localMode = false;
    }

    @Override
    public void onTitleChanged(String title) {
    }

    /**
     * Rebuilds the album-photo image request, wraps its URL in a CachedImage and saves the bitmap
     * under the title followed by System.currentTimeMillis() and .png, then asks the media scanner
     * to scan the external storage root so the file shows up in galleries.
     */
    void saveImage(String path, Item item) {
        ImageRequest imageRequest = AppEngine.createImageRequest(item.getItemId() + "", "0", AppConfig.imageType, "albumphoto", "0_0");
        String url = AppEngine.buildImageUrl(context, item.getTime(), imageRequest);
        CachedImage cached = new CachedImage(url, imageRequest, null, null);
        String fileName = item.getTitle() + System.currentTimeMillis() + ".png";

        AppEngine.saveBitmap(context, path, fileName, cached.toBitmap(context));
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    }

    /**
     * Resolves currentItem from currentIndex using the same source the pager shows; album mode
     * queries the child items again on each call. The button listeners call it before acting.
     */
    final void loadCurrentItem() {
        if (localMode) {
            currentItem = (Item) pictures.get(currentIndex);
        } else {
            currentItem = AppEngine.getChildItems(event.getItemId(), "6", 0).get(currentIndex);
        }
    }

    /**
     * Each button gets a listener holding this module; the listeners read module fields at click
     * time, so they act on whatever page is current then.
     */
    private void bindButtons() {
        backButton = (ImageView) bottomBar.findViewById(ResourceIds.getId("R.id.photo_btn_fanhuishoucang"));
        backButton.setOnClickListener(new BackClickListener(this));

        favoriteButton = (ImageView) bottomBar.findViewById(ResourceIds.getId("R.id.photo_btn_shoucang"));
        favoriteButton.setOnClickListener(new FavoriteClickListener(this));

        saveButton = (ImageView) bottomBar.findViewById(ResourceIds.getId(""));
        saveButton.setOnClickListener(new SaveImageClickListener(this));

        shareButton = (ImageView) bottomBar.findViewById(ResourceIds.getId("R.id.photo_btn_fenxiang"));
        shareButton.setOnClickListener(new ShareClickListener(this));

        reviewButton = (ImageView) bottomBar.findViewById(ResourceIds.getId("R.id.photo_btn_pingjia"));
        reviewButton.setOnClickListener(new ReviewClickListener(this));
    }

    /**
     * Clears favoriteBusy so the favourite button accepts taps again, then re-reads the favourite
     * state of currentItem and sets the icon to match.
     */
    @Override
    public void refreshFavorite() {
        favoriteBusy = false;
        favorited = FavoriteManager.isFavorite(currentItem.getItemId());
        if (favorited) {
            favoriteButton.setImageResource(ResourceIds.getId("R.drawable.favorite_success"));
        } else {
            favoriteButton.setImageResource(ResourceIds.getId("R.drawable.shoucang_icon"));
        }

    }

    // pager adapter creating one photo fragment per item
    private class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * setItems keeps the list without notifying, so callers call notifyDataSetChanged
         * afterwards when the pager is attached.
         */
        List items;

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void setItems(List items) {
            this.items = items;
        }

        @Override
        public int getCount() {

            // A null list counts as empty, so the pager can be attached before any items are set.
            return items == null ? 0 : items.size();
        }

        @Override
        public Fragment getItem(int i) {
            // Each page builds a new fragment from its item; FragmentStatePagerAdapter saves and
            // destroys fragments for pages away from the current one.
            return PhotoItemFragment.newInstance((Item) items.get(i));
        }
    }

}
