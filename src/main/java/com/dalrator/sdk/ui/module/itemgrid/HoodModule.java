/*
 * Builds a scrolling page of sections, one per child of the event's item, adding the sections one
 * at a time from a timer. initModule places a vertical container inside a ScrollView, then onShow
 * filters the children in loadItems and starts the timer in initView. On each run, HoodTimerTask
 * fires ticker, whose HoodTickListener calls onTick to add the next section unless a touch is
 * held. The timer stops once every item has been added. onModuleDestroy stops the timer and
 * releases the list.
 */
package com.dalrator.sdk.ui.module.itemgrid;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.CallbackTimer;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.tools.share.api.ShareDismissable;
import com.dalrator.sdk.ui.module.SlideViewModule;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HoodModule extends SpotliveModule implements ShareDismissable {
  CallbackTimer ticker;
  Timer timer;
  TimerTask timerTask;
  /**
   * Set and cleared by HoodTouchListener. While it is true, ticks add nothing.
   */
  boolean touchHeld = false;
  private FrameLayout.LayoutParams itemParams;
  /**
   * Position of the next item to add. Reaching items.size() ends the timer.
   */
  private int nextIndex = 0;
  List items;

  public HoodModule(Context context) {
    super(context);
    // The two listed app ids get a 1 px spacer between sections. Others get a seventieth of the
    // screen height, for example 20 on a 1400 px screen.
    if (AppConfig2.appId.equals("55114374e79f9")) {
      padding = 1;
    } else if (AppConfig2.appId.equals("553c70a18326d")) {
      padding = 1;
    } else {
      padding = SpotliveTabBarRootActivity.getScreenHeight() / 70;
    }
    slideView = new SlideViewModule(context);
    if (AppVariant.isFullScreen())
      slideView.setPadding(0, 0, 0, 0);
    else
      slideView.setPadding(0, 0, 0, padding);
    slideView.initSlides();
    fullParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
  }

  int padding;

  FrameLayout.LayoutParams fullParams;

  // The sections scroll inside the content area.
  LinearLayout container;
  ScrollView contentView;

  @Override
  public void initModule(ActionEvent actionEvent) {
    super.initModule(actionEvent);
    this.setEnabled(false);
    contentView = new ScrollView(context);
    container = new LinearLayout(context);
    container.setOrientation(LinearLayout.VERTICAL);
    contentView.addView(container, fullParams);
    contentLayout.addView(contentView, layoutParams);

    // ticker must exist before onShow starts the timer, because every HoodTimerTask run calls
    // ticker.sendTrigger().
    ticker = new CallbackTimer(new HoodTickListener(this));

    contentView.setOnTouchListener(new HoodTouchListener(this));
    onShow();
  }

  final void onTick() {
    showNextItem();
  }

  private void startTimer() {
    timer = new Timer();
    timerTask = new HoodTimerTask(this);

    // The first run is immediate, then one run every 10 ms, and each run adds at most one section.
    this.timer.schedule(timerTask, 0, 10);
  }

  private void stopTimer() {
    // Timer.cancel drops pending runs. A repeated call does nothing because timer is then null.
    if (timer != null) {
      timer.cancel();
      timer = null;
      if (timerTask != null) {
        this.timerTask.cancel();
        timerTask = null;
      }
    }
  }

  private void initView() {
    // slideView is added first, so it stays above every section.
    container.addView(slideView, fullParams);
    int height = this.padding;
    // Spacer views between sections use these full-width params, whose height equals padding.
    itemParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
    startTimer();
  }

  // Adds one item view per tick until all items are shown, pausing while the content is touched
  private void showNextItem() {
    int total = items.size();
    // A held touch skips this tick but keeps the timer running, so adding resumes on release. An
    // empty list stops the timer on the first tick.
    if (!touchHeld && nextIndex != total) {
      Item item1 = (Item) items.get(nextIndex);
      int type1 = Integer.parseInt(item1.getTouchSetItemType());
      ItemModule im1 = createItemView(type1);
      View v1 = im1.createView(item1);
      v1.setBackgroundColor(ThemeColors.background);
      // createView runs before refresh, as HoodFlyerView and HoodMosaicView require.
      im1.refresh();
      container.addView(v1, fullParams);
      // A spacer follows every section except the last. For example, three items give section,
      // spacer, section, spacer, section.
      if (total > 1) {
        if (nextIndex != total - 1) {
          LinearLayout lLayout = new LinearLayout(context);
          lLayout.setOrientation(LinearLayout.VERTICAL);
          lLayout.setLayoutParams(itemParams);
          lLayout.setBackgroundColor(Color.TRANSPARENT);
          container.addView(lLayout, itemParams);
        }
      }
      nextIndex++;
    } else if (nextIndex == total) {
      stopTimer();
    }

  }

  void onShow() {
    loadItems();
    initView();
  }

  @Override
  public void dismiss() {
  }

  @Override
  public void onModuleDestroy() {
    super.onModuleDestroy();
    // The timer is stopped before items is released, because each tick reads items.
    stopTimer();
    if (items != null) {
      items.clear();
      items = null;
    }
  }

  /**
   * Maps the type code to a section view. Codes 1 to 14 and 16 each pick a class, while 15 or any
   * other value falls back to ButtonGridModule, the same as 11.
   */
  private ItemModule createItemView(int type) {
    ItemModule moduleView;
    Logger.log("Hood", "type -- >" + type);
    switch (type) {
      case 1:
        moduleView = new ListModule(context);
        break;
      case 2:
        moduleView = new ListPanel(context);
        break;
      case 3:
        moduleView = new GridPanel(context);
        break;
      case 4:
        moduleView = new HoodFlyerView(context);
        break;
      case 5:
        moduleView = new HoodMosaicView(context);
        break;
      case 5 + 1:
        moduleView = new GridModule(context);
        break;
      case 5 + 2:
        moduleView = new HorizontalItemModule(context);
        break;
      case 5 + 3:
        moduleView = new TwoColumnModule(context);
        break;
      case 5 + 4:
        moduleView = new FlowModule(context);
        break;
      case 5 + 5:
        moduleView = new ListScreen(context);
        break;
      case 5 + 6:
        moduleView = new ButtonGridModule(context);
        break;
      case 5 + 7:
        moduleView = new ImageGridModule(context);
        break;
      case 5 + 8:
        moduleView = new SubtitleGridModule(context);
        break;
      case 5 + 9:
        moduleView = new LineModule(context);
        break;
      case 5 + 11:
        moduleView = new MoreGridModule(context);
        break;
      default:
        moduleView = new ButtonGridModule(context);
        break;
    }
    return moduleView;
  }

  private void loadItems() {
    Long categoryId = event.getItemId();
    items = AppEngine.getChildItems(categoryId, 0, 1);
    int total = items.size();
    if (total != 0) {
      // The loop walks backwards so that removing index i does not shift entries not yet checked.
      // Children that have no children of their own are dropped.
      for (int i = total - 1; i >= 0; i--) {
        Item item = (Item) items.get(i);
        Long itemId = item.getItemId();
        List children = AppEngine.getChildItems(itemId, 0, 1);
        if (children == null || children.size() == 0) {
          items.remove(i);
        }
      }
      total = items.size();
      // Caps the list at 12 by removing from the end. For example, 15 items lose indices 14, 13
      // and 12.
      if (total > 12) {
        for (int i = total - 1; i > 11; i--) {
          items.remove(i);
        }
      }
    }
  }
}
