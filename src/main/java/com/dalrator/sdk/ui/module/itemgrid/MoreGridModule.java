/*
 * Shows the children of an item as a titled, padded grid of images. Every cell in a row takes its
 * height from the image of that row's first item. createView builds the header and the grid once
 * and derives the spacing and column width from the screen width. refresh reloads and caps the
 * children, shows or hides the header, and computes the grid's total height before setting its
 * layout params, adapter and click listener. computeHeight and the adapter's updateItemParams
 * apply the same first-of-row rule, so the precomputed height matches the rows that are drawn.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.model.ImageLoadOptions;
import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import java.util.ArrayList;
import java.util.List;

public class MoreGridModule extends ModuleBase implements ItemModule {

  public MoreGridModule(Context cont) {
    super(cont);
  }

  private int columns = 3;

  private LinearLayout container;

  private RelativeLayout moreLayout;

  private TextView titleView;

  private GridView gridView;

  /**
   * Set once in createView and read by computeHeight and the adapter, so both size rows to the
   * same width.
   */
  int columnWidth;

  int spacing;

  /**
   * Unlike the other grids, children here wrap their height; loadItems later gives the grid an
   * explicit height.
   */
  private FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.MATCH_PARENT,
      FrameLayout.LayoutParams.WRAP_CONTENT);

  private MoreGridAdapter adapter;

  private List items;

  @Override
  public View createView(Item item) {
    currentItem = item;
    if (container == null) {
      container = new LinearLayout(context);
      container.setOrientation(LinearLayout.VERTICAL);

      moreLayout = (RelativeLayout) View.inflate(context, ResourceIds.getId("R.layout.macro_more_layout"), null);
      moreLayout.findViewById(ResourceIds.getId("R.id.macro_more_check_bottom_line")).setVisibility(
          View.VISIBLE);
      titleView = (TextView) moreLayout.findViewById(ResourceIds.getId("R.id.macro_more_title"));
      titleView.setTextSize(textSize);
      titleView.setTextColor(AppConfig.moduleTitleColor);

      // For example, 1080 / 60 = 18 px, used for the gaps between cells and for the container
      // padding.
      spacing = SpotliveTabBarRootActivity.getScreenWidth() / 60;

      // Subtracts four gaps (left padding, two inner gaps, right padding) before dividing: (1080 -
      // 72) / 3 = 336 px.
      columnWidth = (SpotliveTabBarRootActivity.getScreenWidth() - spacing * 4) / columns;

      gridView = (GridView) View.inflate(context, ResourceIds.getId("R.layout.touch_alignleft_gridview"), null);
      gridView.setVerticalSpacing(spacing);
      gridView.setHorizontalSpacing(spacing);

      gridView.setColumnWidth(columnWidth);
      gridView.setNumColumns(columns);

      container.addView(moreLayout, containerParams);
      container.addView(gridView, containerParams);
      container.setPadding(spacing, spacing, spacing, spacing);
    }

    return container;

  }

  /**
   * Shared with MoreGridClickListener; it is either the same list as items or a copy of its first
   * maxItems entries.
   */
  List displayItems;

  private void loadItems(Item item) {
    items = AppEngine.getChildItems(item.getItemId(), 0, 1);
    if (items.size() <= maxItems) {
      displayItems = items;
    } else {
      displayItems = new ArrayList();
      for (int i = 0; i < maxItems; i++) {
        displayItems.add(items.get(i));
      }
    }
    // Checked on every refresh, so the header follows the title setting of the current item.
    if (AppEngine.isTitleHidden(item)) {
      moreLayout.setVisibility(View.GONE);
      titleView.setPadding(0, 0, 0, 0);
    } else {
      moreLayout.setVisibility(View.VISIBLE);
      titleView.setPadding(unit, unit, unit, unit);
    }
    titleView.setText(item.getTitle());
    adapter = new MoreGridAdapter(context, displayItems);
    // Must run after displayItems is assigned, because the row heights come from its entries.
    int height = computeHeight();
    LinearLayout.LayoutParams gridviewLayoutParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, height);
    // The container gets one extra spacing of height and uses AbsListView params, the kind a
    // list-type parent requires of its children.
    AbsListView.LayoutParams containerLayoutParams = new AbsListView.LayoutParams(
        AbsListView.LayoutParams.MATCH_PARENT, height + spacing);
    gridView.setLayoutParams(gridviewLayoutParams);
    container.setLayoutParams(containerLayoutParams);
    gridView.setAdapter(adapter);
    gridView.setOnItemClickListener(new MoreGridClickListener(this));
  }

  // Each row is as tall as the image of its first item.
  private int computeHeight() {
    // Only row starts add height: with 7 items and 3 columns, positions 0, 3 and 6 each add
    // spacing plus that item's image height. An empty list gives 0.
    int itemNum = displayItems.size();
    int height = 0;
    if (itemNum == 0) {
      return height;
    } else {
      for (int position = 0; position < itemNum; position++) {
        int row = position / columns;
        int parent = columns * row;
        if (position % columns == 0) {
          Item item = (Item) displayItems.get(parent);
          // At a row start, parent equals position, so this is the first item of the row, sized
          // for columnWidth.
          height += spacing + AppEngine.getImageSize(columnWidth, item).getHeight();
        }
      }
      return height;
    }
  }

  @Override
  public void refresh() {
    // The item field must hold the parent before cells bind, because getView passes it to
    // buildImageUrl.
    item = currentItem;
    loadItems(currentItem);
  }

  class MoreGridAdapter extends BaseAdapter {

    Context context;

    List items;

    int spacing = 0;

    ImageLoadOptions imageOptions;

    public MoreGridAdapter(Context context, List items) {
      this.context = context;
      this.items = items;

      // A 0 by 0 size that updateItemParams replaces on every getView call before it is applied.
      imageParams = new LinearLayout.LayoutParams(0, 0);
      imageParams.gravity = Gravity.CENTER;

      itemParams = new AbsListView.LayoutParams(
          AbsListView.LayoutParams.MATCH_PARENT, SpotliveTabBarRootActivity.getScreenWidth() / 3);
    }

    LinearLayout.LayoutParams imageParams;

    AbsListView.LayoutParams itemParams;

    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public Object getItem(int position) {
      return position;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    RelativeLayout itemLayout;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      MoreGridHolder holder;
      if (convertView == null) {
        holder = new MoreGridHolder();
        itemLayout = (RelativeLayout) View.inflate(context, ResourceIds.getId("R.layout.touch_gridview_3x3_img_title_sub"), null);
        itemLayout.setGravity(Gravity.CENTER);
        holder.image = (SpotliveImageView) itemLayout.findViewById(ResourceIds.getId("R.id.touch_gridview_3x3_img_title_sub_img"));
        holder.title = (TextView) itemLayout.findViewById(ResourceIds.getId("R.id.touch_gridview_3x3_img_title_sub_title"));
        holder.subtitle = (TextView) itemLayout.findViewById(ResourceIds.getId("R.id.touch_gridview_3x3_img_title_sub_subtitle"));

        holder.title.setTextColor(AppConfig.itemTitleColor);
        holder.subtitle.setTextColor(AppConfig.itemSubtitleColor);

        // Both texts start hidden; getView shows the title again when the item's title is not
        // hidden.
        holder.subtitle.setVisibility(View.GONE);
        holder.title.setVisibility(View.GONE);
        convertView = itemLayout;
        convertView.setBackgroundColor(Color.TRANSPARENT);
        convertView.setTag(holder);
      } else {
        holder = (MoreGridHolder) convertView.getTag();
      }
      Item item = (Item) items.get(position);

      // Builds new params for each bind because the height depends on the row; these overwrite the
      // shared fields and are applied to the image and to the cell.
      updateItemParams(position);
      holder.image.setLayoutParams(imageParams);
      convertView.setLayoutParams(itemParams);
      // Set on every bind because a recycled cell may still show the previous item's title state.
      if (AppEngine.isTitleHidden(item)) {
        holder.title.setVisibility(View.GONE);
      } else {
        holder.title.setVisibility(View.VISIBLE);
        holder.title.setText(item.getTitle());
      }
      // The image request is kept in the holder so a recycled cell loads its new item's image.
      holder.imageOptions = AppEngine.createImageRequest(item.getItemId() + "", "1", AppConfig.imageRequestTag, "explorer", "0_0");
      String imageUrl = AppEngine.buildImageUrl(MoreGridModule.this.item, "" + item.getTime(), holder.imageOptions);
      holder.image.loadImage(item.getImage(), imageUrl, holder.imageOptions,
          imageOptions, AppConfig.defaultImageRes, true);
      return convertView;
    }

    // Sizes the cell after the first item of its row.
    private void updateItemParams(int position) {
      // Rounds the position down to the start of its row, for example position 5 with 3 columns
      // gives 3.
      int firstInRow = columns * (position / columns);
      Item item = (Item) items.get(firstInRow);
      int width = columnWidth;
      int height = AppEngine.getImageSize(width, item).getHeight();
      imageParams = new LinearLayout.LayoutParams(width, height);
      itemParams = new AbsListView.LayoutParams(width, height);
    }

  }

  class MoreGridHolder {
    SpotliveImageView image;

    TextView title;

    TextView subtitle;

    ImageRequest imageOptions;
  }
}
