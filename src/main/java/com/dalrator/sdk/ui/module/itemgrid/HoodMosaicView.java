/*
 * Renders one section as a header bar with the group's title above up to three child images. The
 * first and second images are stacked in a left column, and the third fills a right column as tall
 * as both. createView builds and caches the view tree. refresh rebuilds shown from the group's
 * children, copying only the first three when there are more, then sizes the slots in layoutImages
 * and binds them with bindImage. refresh depends on createView having run first. The click
 * listeners read shown by position.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.image.ImageSize;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import java.util.ArrayList;
import java.util.List;

public class HoodMosaicView extends ModuleBase implements ItemModule {
  private LinearLayout root, row, column;
  private RelativeLayout moreBar;
  private TextView moreTitle;
  private SpotliveImageView firstImage, secondImage, thirdImage;
  private List fetched;
  private LinearLayout.LayoutParams firstParams, secondParams, thirdParams;
  private int imageWidth;
  private int gap = unit * 2;
  List shown;
  private int maxItems3 = 3;

  public HoodMosaicView(Context context) {
    super(context);
  }

  @Override
  public View createView(Item group) {
    currentItem = group;

    // The tree is built only on the first call. Later calls only update currentItem.
    if (root == null) {
      root = new LinearLayout(context);
      root.setOrientation(LinearLayout.VERTICAL);

      row = new LinearLayout(context);
      row.setOrientation(LinearLayout.HORIZONTAL);

      column = new LinearLayout(context);
      column.setOrientation(LinearLayout.VERTICAL);

      moreBar = (RelativeLayout) View.inflate(context, ResourceIds.getId("R.layout.macro_more_layout"), null);
      moreTitle = (TextView) moreBar.findViewById(ResourceIds.getId("R.id.macro_more_title"));
      moreTitle.setTextSize(textSize);
      moreTitle.setTextColor(AppConfig.titleColor);

      root.addView(moreBar);

      // FIT_XY stretches the left images to fill their slots exactly. The right image keeps its
      // aspect ratio and is cropped by CENTER_CROP.
      thirdImage = new SpotliveImageView(context);
      firstImage = new SpotliveImageView(context);
      secondImage = new SpotliveImageView(context);

      thirdImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
      firstImage.setScaleType(ImageView.ScaleType.FIT_XY);
      secondImage.setScaleType(ImageView.ScaleType.FIT_XY);

      // column comes before thirdImage, so the stacked pair sits on the left.
      row.addView(column);
      row.addView(thirdImage);

      column.addView(firstImage);
      column.addView(secondImage);

      root.addView(row);
    }
    return root;
  }

  /**
   * Scales the image height to the width. For example, a 600x900 image at width 540 gives
   * 900*540/600 = 810, and a zero dimension gives 0.
   */
  private int computeHeight(int width, ImageSize bigSize) {
    // 计算image控件中实际显示的图片高度
    int calculatedHeight = 0;
    if (bigSize.height != 0 && bigSize.width != 0) {
      calculatedHeight = bigSize.height * width / bigSize.width;
    }
    return calculatedHeight;
  }

  private void layoutImages(int width) {
    switch (shown.size()) {
      case 0:
        row.setVisibility(View.GONE);
        break;
      case 1:
        Item one = (Item) shown.get(0);
        ImageSize oneSize = AppEngine.getImageSize(one);
        int firstOneHeight = computeHeight(width, oneSize);

        // The width and height subtract the gap plus gap/2 margins on each axis, so the slot with
        // its margins covers the scaled image exactly.
        int params1 = width - gap - (gap / 2);
        int params2 = firstOneHeight - gap - (gap / 2);
        firstParams = new LinearLayout.LayoutParams(params1, params2);

        break;
      case 2:
        one = (Item) shown.get(0);
        oneSize = AppEngine.getImageSize(one);
        ImageSize twoSize = AppEngine.getImageSize((Item) shown.get(1));
        firstOneHeight = computeHeight(width, oneSize);
        // With two items, each slot keeps its own image's height, unlike the flyer layout.
        int secondOneHeight = computeHeight(width, twoSize);

        int p1 = width - gap - (gap / 2);
        int p2 = firstOneHeight - gap - (gap / 2);
        firstParams = new LinearLayout.LayoutParams(p1, p2);

        int p3 = width - gap - (gap / 2);
        int p4 = secondOneHeight - gap - (gap / 2);
        secondParams = new LinearLayout.LayoutParams(p3, p4);
        break;
      case 3:
        one = (Item) shown.get(0);
        oneSize = AppEngine.getImageSize(one);
        ImageSize secondSize = AppEngine.getImageSize((Item) shown.get(1));
        firstOneHeight = computeHeight(width, oneSize);
        secondOneHeight = computeHeight(width, secondSize);

        int param1 = width - gap - (gap / 2);
        int param2 = firstOneHeight - gap - (gap / 2);
        firstParams = new LinearLayout.LayoutParams(param1, param2);
        int param3 = width - gap - (gap / 2);
        int param4 = secondOneHeight - gap - (gap / 2);
        secondParams = new LinearLayout.LayoutParams(param3, param4);
        int param5 = width - gap - (gap / 2);
        // The third slot's height comes from the first two items, not its own image. With gap 10
        // and heights 300 and 200, the left slots are 285 and 185, each plus 15 of margin, which
        // stacks to 500. The third slot is 480 plus 20, so both columns end level.
        int param6 = secondOneHeight + firstOneHeight - (2 * gap);
        thirdParams = new LinearLayout.LayoutParams(param5, param6);

        break;
    }
    // Margins mirror across the columns. The outer edges get gap, and each side of the inner seams
    // gets gap/2.
    if (thirdParams != null) {
      thirdParams.setMargins(gap / 2, gap, gap, gap);
    }
    if (firstParams != null) {
      firstParams.setMargins(gap, gap, gap / 2, gap / 2);
    }
    if (secondParams != null) {
      secondParams.setMargins(gap, gap / 2, gap / 2, gap);
    }
  }

  private void bindImage(Item item, String viewType, SpotliveImageView imageView, LinearLayout.LayoutParams params) {

    // A slot whose params layoutImages left null is not bound.
    if (params != null) {
      String imageKind = AppConfig.imageKind;
      ImageRequest imageRequest = AppEngine.createImageRequest(item.getItemId() + "", "0", imageKind, "mosaic", "0_0");
      imageView.setLayoutParams(params);
      String key = AppEngine.buildImageUrl(HoodMosaicView.this.item, item.getTime(), imageRequest);
      imageView.loadImage(item.getImage(), key, imageRequest, null, null, false);
    }
  }

  @Override
  public void refresh() {
    item = currentItem;

    // shown starts as a new list on every refresh, then becomes either the fetched list itself or
    // a copy of its first three entries.
    shown = new ArrayList();
    fetched = AppEngine.getChildItems(currentItem.getItemId(), 0, 1);
    if (fetched.size() <= maxItems3) {
      shown = fetched;
    } else {
      for (int i = 0; i < maxItems3; i++) {
        shown.add(fetched.get(i));
      }
    }

    // The half-screen column width is recomputed on every refresh.
    imageWidth = SpotliveTabBarRootActivity.getScreenWidth() / 2;
    if (AppEngine.isEnd(currentItem))
      moreBar.setVisibility(View.GONE);
    else
      moreBar.setVisibility(View.VISIBLE);

    moreTitle.setText(currentItem.getTitle());

    // Layout runs before binding because bindImage applies these params.
    layoutImages(imageWidth);

    String type = "flyer";

    // Slots beyond the item count are hidden. With no items, the whole image row is hidden.
    int size = shown.size();
    if (size == 1) {
      bindImage((Item) shown.get(0), type, firstImage, firstParams);
      secondImage.setVisibility(View.GONE);
      thirdImage.setVisibility(View.GONE);
    } else if (size == 2) {
      bindImage((Item) shown.get(0), type, firstImage, firstParams);
      bindImage((Item) shown.get(1), type, secondImage, secondParams);
      thirdImage.setVisibility(View.GONE);
    } else if (size == 3) {
      bindImage((Item) shown.get(0), type, firstImage, firstParams);
      bindImage((Item) shown.get(1), type, secondImage, secondParams);
      bindImage((Item) shown.get(2), type, thirdImage, thirdParams);
    } else {
      row.setVisibility(View.GONE);
    }

    thirdImage.setOnClickListener(new HoodMosaicThirdClickListener(this));
    firstImage.setOnClickListener(new HoodMosaicFirstClickListener(this));
    secondImage.setOnClickListener(new HoodMosaicSecondClickListener(this));
  }
}
