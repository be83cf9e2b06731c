/*
 * Turns a list of Item entries into rows that each show one image sized from the screen width. The
 * constructor starts with the screen width and setSpacing narrows it. getView passes that width to
 * AppEngine.getImageSize to size both the cell and its image. Each bound row builds a fresh image
 * request from the item's id, derives a cache key from the flyer item and the item's time, and
 * loads the image into the row's cached SpotliveImageView.
 */
package com.dalrator.sdk.ui.module.flyer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.model.ImageLoadOptions;
import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import java.util.List;

public class PictureAdapter extends BaseAdapter {

    /**
     * Width in pixels available to one image; it starts at the screen width and shrinks on each
     * setSpacing call.
     */
    int width;
    List items;
    Context context;
    Item flyerItem;
    int padding = 0;
    int margin = 0;

    public PictureAdapter(List items, Context context, Item flyerItem) {
        this.items = items;
        this.context = context;
        this.width = SpotliveTabBarRootActivity.getScreenWidth();
        this.flyerItem = flyerItem;
    }

    public void setSpacing(int padding, int margin) {
        this.padding = padding;
        this.margin = margin;
        // Removes padding and margin on both sides: a 1080 px screen with padding 10 and margin 20
        // leaves 1080 - 60 = 1020. Each call subtracts again, so spacing should be set once.
        this.width -= (this.margin + this.padding) * 2;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView =
                    View.inflate(context,
                            ResourceIds.getId("R.layout.touch_onlyonepicture_item"),
                            null);
            holder.image =
                    (SpotliveImageView) convertView.findViewById(ResourceIds
                            .getId("R.id.touch_onepicture_icon"));
            // Padding is applied only when a row is first inflated, so a later setSpacing does not
            // reach rows already created.
            holder.image.setPadding(padding, padding, padding, padding);
            convertView.setBackgroundColor(Color.WHITE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The raw list element is cast, so items must hold only Item objects.
        Item item = (Item) items.get(position);

        ImageLoadOptions options = AppEngine.getImageSize(width, item);

        int w = options.getWidth();
        // The cell is the image size plus padding on every side: a 1020 x 600 image with padding
        // 10 gives a 1040 x 620 cell.
        convertView.setLayoutParams(new AbsListView.LayoutParams(w + 2
                * padding, options.getHeight() + 2
                * padding));

        holder.imageRequest =
                AppEngine.createImageRequest("" + item.getItemId(), "0", AppConfig.imageRequestType,
                        "flyer", "0_0");
        String cacheKey =
                AppEngine.buildImageUrl(flyerItem, item.getTime(), holder.imageRequest);
        holder.image.loadImage(item.getImage(), cacheKey,
                holder.imageRequest, options, null, false);

        return convertView;
    }

    private static class ViewHolder {
        SpotliveImageView image;
        ImageRequest imageRequest;
    }

}
