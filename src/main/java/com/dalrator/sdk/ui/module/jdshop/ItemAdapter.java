/*
 * Binds product items to cards with image, title, subtitle, prices and an add icon for a
 * RecyclerView grid. setItems and appendItems keep a list of image heights in step with items,
 * computed at screenWidth / columns when each item arrives, so setScreenWidth and setColumns only
 * affect items added later. bindItemHolder reads those heights and attaches tap handlers that
 * forward to the OnItemClickListener and OnAddClickListener set on the adapter.
 */
package com.dalrator.sdk.ui.module.jdshop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter {

    /**
     * Margin around each card in pixels, 1/120 of the screen width: 9 px on a 1080 px screen.
     */
    private int gap;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied: appendItems adds into the list the caller passed to setItems.
     */
    private List items;
    private List itemHeights;
    OnItemClickListener itemClickListener;
    OnAddClickListener addListener;
    private int columns = 2;
    /**
     * Width the grid has for images; the constructor and setScreenWidth store it minus four gaps.
     */
    private int screenWidth = SpotliveTabBarRootActivity.getScreenWidth();

    public interface OnItemClickListener {

        public void onItemClick(View view, int postion);
    }

    public interface OnAddClickListener {
        public void onAddClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int postion) {
        bindItemHolder((ItemViewHolder) holder, postion);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parenet, int type) {
        return createItemHolder(parenet, type);
    }

    public ItemAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // The gap is computed first because setScreenWidth subtracts four of them; the field
        // starts at the full screen width, so 1080 becomes 1080 - 36 = 1044 until a caller sets
        // its own width.
        gap = SpotliveTabBarRootActivity.getScreenWidth() / 120;
        setScreenWidth(screenWidth);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;

    }

    public void setOnAddClickListener(OnAddClickListener listener) {
        this.addListener = listener;

    }

    /**
     * For a three-quarter width on a 1080 px screen, 810 - 36 = 774 is stored, and with two
     * columns each image is sized for 387 px.
     */
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        this.screenWidth -= gap * 4;
    }

    /**
     * Replaces the item list and computes one image height per item. The list previously held is
     * emptied in place first, so any other holder of that object sees it empty; a null list throws
     * on size().
     */
    public void setItems(List items) {
        if (this.items != null) {
            this.items.clear();
        }
        if (this.itemHeights != null) {
            itemHeights.clear();
        }
        this.items = items;
        itemHeights = new ArrayList();
        for (int i = 0; i < this.items.size(); i++) {
            itemHeights.add(AppEngine.getImageSize(screenWidth / columns, (Item) this.items.get(i))
                    .getHeight());
        }
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    /**
     * Holds one card's views and fixes their sizes, colours and margins once at creation; binding
     * only fills in content and visibility.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout.LayoutParams textParams;
        LinearLayout.LayoutParams itemParams;
        TextView title;
        RelativeLayout priceLayout;
        TextView discountPrice;
        TextView originalPrice;
        TextView subtitle;
        SpotliveImageView image;
        SpotliveImageView addIcon;
        ImageRequest imageKey;
        /**
         * All text sizes derive from AppConfig.baseTextSize minus 4, lowered by 1 or 2 more for
         * title, subtitle and original price.
         */
        int textSize = AppConfig.baseTextSize - 4;
        /**
         * Used as the title's height, 1/7 of the screen width (154 px on a 1080 px screen),
         * holding two lines that end in an ellipsis.
         */
        int cellHeight = SpotliveTabBarRootActivity.getScreenWidth() / 7;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight);
            textParams.gravity = Gravity.CENTER_VERTICAL;
            itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            itemParams.setMargins(gap, gap, gap, gap);
            itemView.setLayoutParams(itemParams);
            itemView.setBackgroundResource(ResourceIds.getId("R.drawable.bg_white_bian_gray_corners_no"));
            addIcon = (SpotliveImageView) itemView.findViewById(ResourceIds.getId("R.id.jdshop_image_add"));
            image = (SpotliveImageView) itemView.findViewById(ResourceIds.getId("R.id.jdshop_image"));
            title = (TextView) itemView.findViewById(ResourceIds.getId("R.id.jdshop_title"));
            title.setLayoutParams(textParams);
            subtitle = (TextView) itemView.findViewById(ResourceIds.getId("R.id.jdshop_subtitle"));
            discountPrice = (TextView) itemView.findViewById(ResourceIds.getId("R.id.jdshop_price_discount"));
            originalPrice = (TextView) itemView.findViewById(ResourceIds.getId("R.id.jdshop_price_original"));
            priceLayout = (RelativeLayout) itemView.findViewById(ResourceIds.getId("R.id.jdshop_price_layout"));
            // setFlags replaces the paint's flags, so only strike-through and anti-aliasing stay
            // on for the original price.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                    | Paint.ANTI_ALIAS_FLAG);

            title.setTextColor(ThemeColors.textColor);
            subtitle.setTextColor(ThemeColors.textColor);
            originalPrice.setTextColor(Color.GRAY);
            discountPrice.setTextColor(ThemeColors.highlightColor);
            title.setTextSize(textSize - 1);
            subtitle.setTextSize(textSize - 2);
            discountPrice.setTextSize(textSize);
            originalPrice.setTextSize(textSize - 2);
            title.setLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * The second argument receives the view type from onCreateViewHolder and is not used.
     */
    public ItemViewHolder createItemHolder(ViewGroup parent, int postion) {
        View convertView = inflater.inflate(ResourceIds.getId("R.layout.jdshop_fragment_item"), parent, false);
        return new ItemViewHolder(convertView);
    }

    /**
     * Fills a card from items.get(position). Tap handlers are attached only if the listeners are
     * set at bind time, new handler objects are made on every bind, and they read the position
     * when tapped.
     */
    public void bindItemHolder(ItemViewHolder holder, final int position) {

        Item item = (Item) items.get(position);
        String s = item.getTitle();
        if (!AppEngine.isTitleHidden(item)) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(s);
        } else {
            holder.title.setVisibility(View.GONE);
        }

        // Both cells of a row use the image height computed for the left one
        ViewGroup.LayoutParams vp = holder.image.getLayoutParams();
        int rightPosition;
        // Odd positions take the height stored for the position before them: position 5 uses the
        // height at index 4, position 4 its own.
        if (position % 2 != 0) {
            rightPosition = position - 1;
        } else {
            rightPosition = position;
        }
        vp.height = (Integer) itemHeights.get(rightPosition);
        holder.image.setLayoutParams(vp);

        s = item.getSubtitle();
        // An empty subtitle hides its view; the comparison calls equals on the value, so a null
        // subtitle throws.
        if (!s.equals("")) {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(s);
        } else {
            holder.subtitle.setVisibility(View.GONE);
        }
        // Option5 becomes the struck-through original price and option6 the highlighted discount
        // price; each hides when empty, and the whole price row hides only when both are empty.
        String originalPrice = item.getOption5();
        String discountPrice = item.getOption6();
        if (originalPrice.equals("")) {
            holder.originalPrice.setVisibility(View.GONE);
        } else {
            holder.originalPrice.setVisibility(View.VISIBLE);
            holder.originalPrice.setText("" + originalPrice);
        }
        if (discountPrice.equals("")) {
            holder.discountPrice.setVisibility(View.GONE);
        } else {
            holder.discountPrice.setVisibility(View.VISIBLE);
            holder.discountPrice.setText("" + discountPrice);
        }
        if (originalPrice.equals("") && discountPrice.equals("")) {
            holder.priceLayout.setVisibility(View.GONE);
        } else {
            holder.priceLayout.setVisibility(View.VISIBLE);
        }

        // The request built from the item id is kept on the holder, used to build the image URL,
        // and passed to loadImage with the item's image and the default image.
        holder.imageKey = AppEngine.createImageRequest(item.getItemId() + "",
                "0", AppConfig.imageSpec, "explorer", "0_0");
        String imgUrl = AppEngine.buildImageUrl(null,
                item.getTime(), holder.imageKey);
        // The add icon is shown only for items of type "27", the same string CartAddListener
        // passes to getChildItems.
        if (item.getType().equals("27")) {
            holder.addIcon.setVisibility(View.VISIBLE);
        } else {
            holder.addIcon.setVisibility(View.GONE);
        }
        holder.image.loadImage(item.getImage(), imgUrl, holder.imageKey,
                null, AppConfig.defaultImage);
        holder.addIcon.setImageResource(ResourceIds.getId("R.drawable.jdshop_add"));

        if (addListener != null) {
            holder.addIcon.setOnClickListener(new AddIconClickListener(this, holder));
            holder.addIcon.setOnLongClickListener(new AddIconLongClickListener(this));
        }

        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new CellClickListener(this, holder));
            holder.itemView.setOnLongClickListener(new CellLongClickListener(this));
        }
    }

    @Override
    public int getItemCount() {
        // items is null until setItems runs, so that must happen before the adapter is asked for
        // its count.
        return items.size();
    }

    /**
     * Adds each new item at the end with its image height and notifies one insertion per item:
     * appending 10 items to 20 notifies positions 20 through 29.
     */
    public void appendItems(List newItems) {
        int length = newItems.size();
        int oldSize = items.size();
        for (int i = 0; i < length; i++) {
            items.add(oldSize + i, (Item) newItems.get(i));
            itemHeights.add(AppEngine.getImageSize(screenWidth / columns, (Item) newItems.get(i))
                    .getHeight());
            notifyItemInserted(oldSize + i);
        }
    }
}
