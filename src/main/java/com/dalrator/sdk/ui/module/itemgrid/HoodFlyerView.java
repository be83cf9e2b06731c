/*
 * Renders one section as a header bar with the group's title above up to three child images: one
 * large on the left and two stacked on the right. createView builds the view tree once and caches
 * it in root. refresh loads the group's children into shown, copying only the first three when
 * there are more. It then sizes the slots through layoutImages and binds each used slot with
 * bindImage. refresh depends on createView having run first. The three click listeners read shown
 * by position to open the tapped child.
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
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import java.util.ArrayList;
import java.util.List;

public class HoodFlyerView extends ModuleBase implements ItemModule {
  private LinearLayout root, topRow, rightColumn;
  private RelativeLayout moreBar;
  private TextView moreTitle;
  private SpotliveImageView firstImage, secondImage, thirdImage;
  private LinearLayout.LayoutParams firstParams, secondParams, thirdParams;
  private int imageWidth;
  /**
   * Margin unit. Outer edges get gap, and each side of the seam between columns gets gap/2, so the
   * inner gutter is also gap wide.
   */
  int gap = unit * 2;
  private List fetched;
  /**
   * Package-visible so the click listeners can read items by slot position. layoutImages switches
   * on its size.
   */
  List shown;
  private int maxItems2 = 3;

  public HoodFlyerView(Context context) {
    super(context);
  }

  @Override
  public View createView(Item group) {
    currentItem = group;

    // The tree is built only on the first call. Later calls only update currentItem and return the
    // cached root.
    if (root == null) {
      shown = new ArrayList();

      imageWidth = SpotliveTabBarRootActivity.getScreenWidth() / 2;
      root = new LinearLayout(context);
      root.setOrientation(LinearLayout.VERTICAL);

      topRow = new LinearLayout(context);
      topRow.setOrientation(LinearLayout.HORIZONTAL);

      rightColumn = new LinearLayout(context);
      rightColumn.setOrientation(LinearLayout.VERTICAL);

      moreBar = (RelativeLayout) View.inflate(context, ResourceIds.getId("R.layout.macro_more_layout"), null);
      moreTitle = (TextView) moreBar.findViewById(ResourceIds.getId("R.id.macro_more_title"));
      moreTitle.setTextSize(textSize);
      moreTitle.setTextColor(AppConfig.titleColor);

      root.addView(moreBar);

      firstImage = new SpotliveImageView(context);
      secondImage = new SpotliveImageView(context);
      thirdImage = new SpotliveImageView(context);

      firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
      secondImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
      thirdImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

      // firstImage takes the left half of topRow. rightColumn stacks secondImage above thirdImage
      // in the right half.
      topRow.addView(firstImage);
      topRow.addView(rightColumn);
      rightColumn.addView(secondImage);
      rightColumn.addView(thirdImage);

      root.addView(topRow);

    }
    return root;
  }

  /**
   * Scales the image height to the given width. For example, an 800x600 image at width 540 gives
   * 600*540/800 = 405. It returns 0 when either dimension is 0, which avoids a divide by zero.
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
        topRow.setVisibility(View.GONE);
        break;
      case 1:
        Item item = (Item) shown.get(0);
        ImageSize one = AppEngine.getImageSize(item);
        int big = computeHeight(width, one);

        // Width is the column width minus margins of gap and gap/2. With width 540 and gap 10 this
        // gives 525, and 525 plus 15 of margin fills the half screen exactly.
        int params11 = width - gap - (gap / 2);
        int params12 = big - (2 * gap);
        firstParams = new LinearLayout.LayoutParams(params11, params12);

        break;
      case 2:
        Item item1 = (Item) shown.get(0);
        Item item2 = (Item) shown.get(1);
        ImageSize one1 = AppEngine.getImageSize(item1);
        AppEngine.getImageSize(item2);

        int big1 = computeHeight(width, one1);

        // With two items, both slots are sized from the first item's image height, so they line
        // up.
        firstParams = new LinearLayout.LayoutParams(width - gap - (gap / 2), big1 - (2 * gap));

        secondParams = new LinearLayout.LayoutParams(width - gap - (gap / 2), big1 - (2 * gap));
        break;
      case 3:
        Item item11 = (Item) shown.get(0);
        Item item12 = (Item) shown.get(1);
        Item item13 = (Item) shown.get(2);
        ImageSize one11 = AppEngine.getImageSize(item11);
        ImageSize one12 = AppEngine.getImageSize(item12);
        ImageSize one13 = AppEngine.getImageSize(item13);

        int big11 = computeHeight(width, one11);
        int small11 = computeHeight(width, one12);
        int small12 = computeHeight(width, one13);
        Logger.log("图片size", "big-->" + one11.toString());
        Logger.log("图片size", "small_1-->" + one12.toString());
        Logger.log("图片size", "small_2-->" + one13.toString());
        Logger.log("图片size", "big_h-->" + big11);
        Logger.log("图片size", "small_1_h-->" + small11);
        Logger.log("图片size", "small_2_h-->" + small12);
        // If the upper-right image would be at least as tall as the big one, the third slot is
        // hidden and the second slot copies the big slot's size.
        if (small11 >= big11) {
          thirdImage.setVisibility(View.GONE);
          firstParams = new LinearLayout.LayoutParams(width - gap - (gap / 2), big11 - (2 * gap));

          secondParams = new LinearLayout.LayoutParams(width - gap - (gap / 2), big11 - (2 * gap));

        } else if (small11 < big11) {
          firstParams = new LinearLayout.LayoutParams(width - gap - (gap / 2), big11 - (2 * gap));

          // Example with gap 10, width 540, big 405 and small 200: second is 525x185 and third is
          // 525x190. Adding their margins (15 each) gives 405, which matches the big slot's 385
          // plus its 20.
          int params31 = width - (gap / 2) - gap;
          int params32 = small11 - (gap / 2) - gap;
          secondParams = new LinearLayout.LayoutParams(params31, params32);

          int params41 = width - (gap / 2) - gap;
          int params42 = big11 - small11 - (gap / 2) - gap;
          thirdParams = new LinearLayout.LayoutParams(params41, params42);
        }

        break;
    }

    // Margins go onto whichever params exist after the switch. The right slots mirror the left
    // slot's outer gap and inner gap/2.
    if (firstParams != null) {
      firstParams.setMargins(gap, gap, gap / 2, gap);
    }
    if (secondParams != null) {
      secondParams.setMargins(gap / 2, gap, gap, gap / 2);
    }
    if (thirdParams != null) {
      thirdParams.setMargins(gap / 2, gap / 2, gap, gap);
    }
  }

  /**
   * A slot whose params layoutImages left null is not bound.
   */
  private void bindImage(Item item, String viewType, SpotliveImageView imageView, LinearLayout.LayoutParams params) {
    if (params != null) {
      String imageKind = AppConfig.imageKind;
      ImageRequest imageRequest = AppEngine.createImageRequest(item.getItemId() + "", "0", imageKind, viewType, "0_0");
      imageView.setLayoutParams(params);
      // The cache key combines the group item (the item field set in refresh) with the child's
      // time and the request.
      String key = AppEngine.buildImageUrl(HoodFlyerView.this.item, item.getTime(), imageRequest);
      imageView.loadImage(item.getImage(), key, imageRequest, null, null, false);
    }
  }

  @Override
  public void refresh() {
    item = currentItem;
    fetched = AppEngine.getChildItems(currentItem.getItemId(), 0, 1);
    // With three or fewer children, shown becomes the fetched list itself. Otherwise the first
    // three are appended to shown.
    if (fetched.size() <= maxItems2) {
      shown = fetched;
    } else {
      for (int i = 0; i < maxItems2; i++) {
        shown.add(fetched.get(i));
      }
    }

    if (AppEngine.isEnd(currentItem))
      moreBar.setVisibility(View.GONE);
    else
      moreBar.setVisibility(View.VISIBLE);

    moreTitle.setText(currentItem.getTitle());

    // Layout runs before binding because bindImage applies the params that layoutImages creates.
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
      topRow.setVisibility(View.GONE);
    }

    firstImage.setOnClickListener(new HoodFlyerFirstClickListener(this));

    secondImage.setOnClickListener(new HoodFlyerSecondClickListener(this));

    thirdImage.setOnClickListener(new HoodFlyerThirdClickListener(this));
  }
}
