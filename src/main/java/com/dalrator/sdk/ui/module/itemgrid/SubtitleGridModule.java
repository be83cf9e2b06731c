/*
 * Shows the children of an item as a titled three-column grid of cells with an image and a
 * one-line title, separated by one-pixel lines. createView builds the header and the grid once;
 * refresh loads the children, caps them at maxItems, shows or hides the header, and attaches a new
 * adapter and SubtitleGridClickListener. refresh writes into views that createView creates, so
 * createView must run first. The click listener reads the items field to resolve taps.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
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
import com.dalrator.sdk.ui.view.DalratorGridView;

import java.util.ArrayList;
import java.util.List;

public class SubtitleGridModule extends ModuleBase implements ItemModule {

  public SubtitleGridModule(Context cont) {
    super(cont);
  }

  private int columns = 3;

  private LinearLayout container;

  private RelativeLayout moreLayout;

  private TextView titleView;

  private DalratorGridView gridView;

  private FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.MATCH_PARENT,
      FrameLayout.LayoutParams.MATCH_PARENT);

  private SubtitleGridAdapter adapter;

  /**
   * The full child list, read by both the adapter and SubtitleGridClickListener, while the adapter
   * shows only its first maxItems entries.
   */
  List items;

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

      // Subtracts the two 1 px gaps between three columns, for example (1080 - 2) / 3 = 359 px.
      int cellSize = (SpotliveTabBarRootActivity.getScreenWidth() - 2) / columns;
      gridView = (DalratorGridView) View.inflate(context, ResourceIds.getId("R.layout.touchset_gridview"), null);
      // The grid's background shows through the 1 px spacing and forms the divider lines between
      // cells.
      gridView.setBackgroundColor(context.getResources()
          .getColor(ResourceIds.getId("R.color.gary_fengexian")));
      gridView.setVerticalSpacing(1);
      gridView.setHorizontalSpacing(1);
      gridView.setColumnWidth(cellSize);
      gridView.setNumColumns(columns);
      container.addView(moreLayout, containerParams);

      container.addView(gridView, containerParams);
    }

    return container;

  }

  private void loadItems(Item item) {
    items = AppEngine.getChildItems(item.getItemId(), 0, 1);
    List displayItems = new ArrayList();
    // For example, 15 children with maxItems 9 shows the first 9; with 9 or fewer, the adapter
    // shares the same list instance.
    if (items.size() > maxItems) {
      for (int i = 0; i < maxItems; i++) {
        displayItems.add(items.get(i));
      }
    } else {
      displayItems = items;
    }
    // Checked on every refresh, so the header follows the current item's title setting.
    if (AppEngine.isTitleHidden(item)) {
      moreLayout.setVisibility(View.GONE);
      titleView.setPadding(0, 0, 0, 0);
    } else {
      moreLayout.setVisibility(View.VISIBLE);
      titleView.setPadding(unit, unit, unit, unit);
    }
    titleView.setText(item.getTitle());
    adapter = new SubtitleGridAdapter(context, displayItems);
    gridView.setAdapter(adapter);
    gridView.setOnItemClickListener(new SubtitleGridClickListener(this));
  }

  @Override
  public void refresh() {
    // The item field must hold the parent before cells bind, because getView passes it to
    // buildImageUrl.
    item = currentItem;
    loadItems(currentItem);
  }

  class SubtitleGridAdapter extends BaseAdapter {

    Context context;

    List items;

    int cellSize = 0;

    public SubtitleGridAdapter(Context context, List items) {
      this.context = context;
      this.items = items;
      // The image side is a quarter of the screen width and the cell height a third, for example
      // 270 px images in 360 px cells at 1080 px.
      cellSize = SpotliveTabBarRootActivity.getScreenWidth() / 4;

      imageOptions = new ImageLoadOptions();
      imageOptions.setWidth(cellSize);
      imageOptions.setHeight(cellSize);

      imageParams = new LinearLayout.LayoutParams(cellSize, cellSize);
      imageParams.gravity = Gravity.CENTER;

      itemParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 
          SpotliveTabBarRootActivity.getScreenWidth() / 3);
    }

    ImageLoadOptions imageOptions;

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
      SubtitleGridHolder holder;
      if (convertView == null) {
        holder = new SubtitleGridHolder();
        itemLayout = (RelativeLayout) View.inflate(context,
            ResourceIds.getId("R.layout.touch_gridview_3x3_img_title_sub"), null);
        itemLayout.setGravity(Gravity.CENTER);
        holder.image = (SpotliveImageView) itemLayout.findViewById(ResourceIds.getId("R.id.touch_gridview_3x3_img_title_sub_img"));
        holder.title = (TextView) itemLayout.findViewById(ResourceIds.getId("R.id.touch_gridview_3x3_img_title_sub_title"));
        holder.subtitle = (TextView) itemLayout.findViewById(ResourceIds.getId("R.id.touch_gridview_3x3_img_title_sub_subtitle"));
        holder.image.setLayoutParams(imageParams);

        holder.title.setTextColor(AppConfig.itemTitleColor);
        holder.subtitle.setTextColor(AppConfig.itemSubtitleColor);

        // Text sizes follow the module's textSize, for example 16 gives a title of 13 and a
        // subtitle of 12.
        holder.title.setTextSize(SubtitleGridModule.this.textSize - 3);
        holder.subtitle.setTextSize(SubtitleGridModule.this.textSize - 4);
        // The subtitle is hidden here and getView never shows it, so the subtitle text set on each
        // bind stays invisible.
        holder.subtitle.setVisibility(View.GONE);

        // Single-line and end ellipsis are set once at creation, and recycled cells keep them.
        holder.title.setSingleLine();
        holder.title.setEllipsize(TextUtils.TruncateAt.END);
        itemLayout.setLayoutParams(itemParams);

        convertView = itemLayout;
        convertView.setTag(holder);
      } else {
        holder = (SubtitleGridHolder) convertView.getTag();
      }
      // Reads the module's full list; the adapter's list is a prefix of it, so every shown
      // position gives the same item.
      Item item = (Item) SubtitleGridModule.this.items.get(position);
      // Set on every bind because a recycled cell may still show the previous item's title state.
      if (AppEngine.isTitleHidden(item)) {
        holder.title.setVisibility(View.GONE);
      } else {
        holder.title.setVisibility(View.VISIBLE);
        holder.title.setText(item.getTitle());
      }
      // A new request is built on each bind and kept in the holder, so a recycled cell loads its
      // new item's image.
      holder.imageOptions = AppEngine.createImageRequest(item.getItemId() + "", "1", AppConfig.imageRequestTag, "explorer", "0_0");
      String imageUrl = AppEngine.buildImageUrl(SubtitleGridModule.this.item, "" + item.getTime(), holder.imageOptions);
      holder.image.loadImage(item.getImage(), imageUrl, holder.imageOptions,
          imageOptions, AppConfig.defaultImageRes, true);
      holder.subtitle.setText(item.getSubtitle());
      holder.subtitle.setSingleLine();
      holder.subtitle.setEllipsize(TextUtils.TruncateAt.END);
      return convertView;
    }

  }

  class SubtitleGridHolder {
    SpotliveImageView image;

    TextView title;

    TextView subtitle;

    ImageRequest imageOptions;

  }

}
