/*
 * Shows the children of an item as a titled grid of square images with one-line titles. createView
 * builds a vertical container once (a title header over a grid with a fixed number of columns) and
 * returns the same container on later calls. refresh then loads the children of the current item,
 * caps them at maxItems, and attaches a new adapter and click listener. refresh writes into
 * titleView and gridView, so createView must run first. ImageGridClickListener reads the items
 * field to resolve taps.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.model.ImageLoadOptions;
import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.DalratorGridView;

import java.util.ArrayList;
import java.util.List;

public class ImageGridModule extends ModuleBase implements ItemModule {

  public ImageGridModule(Context cont) {
    super(cont);
  }

  /**
   * Sets both the column count and the column width, for example a screen 1080 px wide gives 1080
   * / 3 = 360 px per column.
   */
  private int columns = 3;

  private LinearLayout container;

  private RelativeLayout moreLayout;

  private TextView titleView;

  private DalratorGridView gridView;

  private FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.MATCH_PARENT,
      FrameLayout.LayoutParams.MATCH_PARENT);

  private ImageGridAdapter adapter;

  /**
   * Holds the full child list rather than the capped one; the adapter and ImageGridClickListener
   * both index into it.
   */
  List items;

  @Override
  public View createView(Item item) {
    // Recorded on every call, even when the container is reused, so the next refresh loads
    // children of the latest item.
    currentItem = item;
    // The header's visibility and padding are set only on this first build, so later items do not
    // change them.
    if (container == null) {
      container = new LinearLayout(context);
      container.setOrientation(LinearLayout.VERTICAL);

      moreLayout = (RelativeLayout) View.inflate(context, ResourceIds.getId("R.layout.macro_more_layout"), null);
      moreLayout.findViewById(ResourceIds.getId("R.id.macro_more_check_bottom_line")).setVisibility(
          View.VISIBLE);
      titleView = (TextView) moreLayout.findViewById(ResourceIds.getId("R.id.macro_more_title"));
      // A hidden title collapses the whole header and removes its padding; otherwise the title is
      // padded by unit on every side.
      if (AppEngine.isTitleHidden(item)) {
        moreLayout.setVisibility(View.GONE);
        titleView.setPadding(0, 0, 0, 0);
      } else {
        moreLayout.setVisibility(View.VISIBLE);
        titleView.setPadding(unit, unit, unit, unit);
      }
      titleView.setTextSize(textSize);
      titleView.setTextColor(AppConfig.moduleTitleColor);

      // Integer division drops the remainder, so a few pixels at the right edge can stay
      // uncovered.
      int cellSize = SpotliveTabBarRootActivity.getScreenWidth() / columns;
      gridView = (DalratorGridView) View.inflate(context, ResourceIds.getId("R.layout.touchset_gridview"), null);

      Drawable d = new ColorDrawable(ThemeColors.themeColor);
      // An alpha of 60 out of 255 gives a light, translucent tint of the theme color.
      d.setAlpha(60);
      gridView.setBackgroundDrawable(d);
      gridView.setColumnWidth(cellSize);
      gridView.setNumColumns(columns);
      // A transparent selector stops pressed cells from showing the default highlight.
      gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
      
      container.addView(moreLayout, containerParams);

      container.addView(gridView, containerParams);
    }

    return container;

  }

  private void loadItems(Item item) {
    items = AppEngine.getChildItems(item.getItemId(), 0, 1);
    List displayItems = new ArrayList();
    // For example, 20 children with maxItems 9 copies the first 9; with 9 or fewer, the adapter
    // shares the same list instance.
    if (items.size() > maxItems) {
      for (int i = 0; i < maxItems; i++) {
        displayItems.add(items.get(i));
      }
    } else {
      displayItems = items;
    }
    titleView.setText(item.getTitle());
    // A new adapter is created on each refresh, so every cell is bound again from the new list.
    adapter = new ImageGridAdapter(context, displayItems);
    gridView.setAdapter(adapter);
    gridView.setOnItemClickListener(new ImageGridClickListener(this));
  }

  @Override
  public void refresh() {
    // Copies the current item into the inherited item field, which getView passes to
    // buildImageUrl; it must be set before loadItems binds any cell.
    item = currentItem;
    loadItems(currentItem);
  }

  class ImageGridAdapter extends BaseAdapter {

    Context context;

    List items;

    int cellSize = 0;

    int titleTextSize = 0;

    int textSize = 0;

    public ImageGridAdapter(Context context, List items) {
      this.context = context;
      this.items = items;
      // The image side is one eighth of the screen width, for example 1080 / 8 = 135 px, so cells
      // are 135 * 4 / 3 = 180 px tall and images have margins of 13 px.
      cellSize = SpotliveTabBarRootActivity.getScreenWidth() / 8;

      imageOptions = new ImageLoadOptions();
      imageOptions.setWidth(cellSize);
      imageOptions.setHeight(cellSize);

      itemParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellSize * 4 / 3);

      imageParams = new RelativeLayout.LayoutParams(cellSize, cellSize);
      imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
      
      int margin = cellSize / 10;
      imageParams.setMargins(margin, margin, margin, margin);

      titleTextSize = (int) AppEngine.scaledSize(12.0F, 10.0F, 16.0F);
      textSize = (int) AppEngine.scaledSize(3.0F, 2.0F, 8.0F);
    }

    ImageLoadOptions imageOptions;

    AbsListView.LayoutParams itemParams;

    RelativeLayout.LayoutParams imageParams;

    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public Object getItem(int position) {
      // Returns the position, not the item; the click listener looks the item up in the module's
      // list instead.
      return position;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    RelativeLayout itemLayout;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ImageGridHolder holder;
      // A new cell is inflated only when there is no recycled view; its holder is stored in the
      // tag so reused cells skip the findViewById lookups.
      if (convertView == null) {
        holder = new ImageGridHolder();
        itemLayout = (RelativeLayout) View.inflate(context,
            ResourceIds.getId("R.layout.touch_gridview_3x3_imgandtitle"), null);
        itemLayout.setLayoutParams(itemParams);
        holder.image = (SpotliveImageView) itemLayout
            .findViewById(ResourceIds.getId("R.id.touch_gridview_3x3_imgandtitle_img"));
        holder.image.setLayoutParams(imageParams);
        holder.title = (TextView) itemLayout
            .findViewById(ResourceIds.getId("R.id.touch_gridview_3x3_imgandtitle_title"));
        holder.title.setTextColor(AppConfig.itemTitleColor);

        convertView = itemLayout;
        convertView.setTag(holder);
      } else {
        holder = (ImageGridHolder) convertView.getTag();
      }
      // Reads the module's full list rather than the adapter's own list; because the adapter's
      // list is a prefix of it, both give the same item for every shown position.
      Item item = (Item) ImageGridModule.this.items.get(position);

      holder.title.setSingleLine();
      // A fresh image request is built on each bind and kept in the holder, so a recycled cell
      // loads the image of its new item.
      holder.imageKey = AppEngine.createImageRequest(item.getItemId() + "", "1", AppConfig.imageRequestTag,
          "explorer", "0_0");
      // The URL combines the parent item held by the module with the child's time, converted to a
      // string.
      String imageUrl = AppEngine.buildImageUrl(ImageGridModule.this.item, "" + item.getTime(),
          holder.imageKey);
      holder.image.loadImage(item.getImage(), imageUrl, holder.imageKey,
          imageOptions, AppConfig.defaultImageRes, true);
      holder.title.setText(item.getTitle());
      holder.title.setSingleLine();
      holder.title.setEllipsize(TextUtils.TruncateAt.END);
      holder.title.setTextSize(titleTextSize);
      return convertView;
    }

  }

  /**
   * Caches the views of one cell together with its current image request and is stored in the
   * cell's tag.
   */
  class ImageGridHolder {
    SpotliveImageView image;

    TextView title;

    ImageRequest imageKey;

  }

}
