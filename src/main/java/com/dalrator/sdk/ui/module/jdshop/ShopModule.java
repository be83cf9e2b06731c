/*
 * Builds the shop screen: a scrollable column of category tabs, a cart button, and a container
 * showing a ShopCategoryFragment for the selected category. initModule inflates the layout and
 * wires the cart button, then loadData reads the event item's children as categories and, if there
 * are any, builds one tab per category and shows the first. CategoryTabClickListener calls
 * highlightTab, scrollToTab and createCategoryFragment on later taps, and every fragment gets the
 * same cart button.
 */
package com.dalrator.sdk.ui.module.jdshop;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.pay.ShoppingCatButton;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopModule extends SpotliveModule {

    ShoppingCatButton cartButton;
    FragmentManager fragmentManager;
    ShopCategoryFragment currentFragment;
    private View[] tabRoots;
    private TextView[] tabViews;
    private ScrollView toolsScroll;
    private RelativeLayout toolsRoot;
    /**
     * Measured heights cached on first use; 0 means not yet measured, so they are re-read until
     * layout gives a non-zero size.
     */
    private int cachedToolsHeight = 0;
    private int cachedCenterOffset = 0;
    /**
     * Index of the highlighted tab, which is also that tab's view id and its index in categories.
     */
    int selectedIndex = 0;
    private View.OnClickListener tabClickListener = new CategoryTabClickListener(this);
    private List categories = new ArrayList();
    /**
     * The cart icon is 1/7 of the screen wide and sits in a column 1/4 wide: on 1080 px, a 154 px
     * icon and (270 - 154) / 2 = 58 px margins, so 58 + 154 + 58 = 270.
     */
    int itemSize = SpotliveTabBarRootActivity.getScreenWidth() / 7;
    RelativeLayout.LayoutParams iconParams =
            new RelativeLayout.LayoutParams(itemSize, itemSize);
    int columnWidth = SpotliveTabBarRootActivity.getScreenWidth() / 4;
    int margin = (columnWidth - itemSize) / 2;

    public ShopModule(Context context) {
        super(context);
    }

    @Override
    public void initModule(ActionEvent event) {
        super.initModule(event);
        initRootView();
        loadData();
    }

    @Override
    public void loadData() {
        super.loadData();
        // With no categories, no tabs or fragment are built and tabViews stays null.
        categories = AppEngine.getChildItems(event.getItemId().longValue(), 0, 1);
        if (categories.size() != 0) {
            buildCategoryTabs();
            showCategoryFragment();
        }
    }

    @Override
    public void onModuleResume() {
        if (cartButton != null) {
            cartButton.refreshCount();
        }
        super.onModuleResume();
    }

    private void initRootView() {
        toolsRoot = (RelativeLayout) View.inflate(context, ResourceIds.getId("R.layout.jdshop"), null);
        contentLayout.addView(toolsRoot, layoutParams);
        toolsScroll = (ScrollView) findView(toolsRoot, ResourceIds.getId("R.id.jdshop_tools_scrlllview"));
        cartButton = (ShoppingCatButton) findView(toolsRoot, ResourceIds.getId("R.id.jdshop_cat"));
        iconParams.setMargins(margin, margin, margin, margin);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        cartButton.setLayoutParams(iconParams);
        cartButton.setIcon(ResourceIds.getId("R.drawable.jdshop_cat_icon"));
        cartButton.setOnClickListener(new CartClickListener(this));
    }


    private void buildCategoryTabs() {
        // The tab column is a quarter of the screen wide, and its bottom padding of one column
        // width leaves that much room below the last tab.
        LinearLayout tabContainer = (LinearLayout) findView(toolsRoot, ResourceIds.getId("R.id.jdshop_tools"));
        int tabCount = categories.size();
        int width = SpotliveTabBarRootActivity.getScreenWidth() / 4;
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        tabContainer.setLayoutParams(params);
        tabContainer.setPadding(0, 0, 0, columnWidth);

        tabViews = new TextView[tabCount];
        tabRoots = new View[tabCount];
        Item item;
        View tabRoot;
        TextView tabText;
        for (int i = 0; i < tabCount; i++) {
            item = (Item) categories.get(i);
            tabRoot = View.inflate(context, ResourceIds.getId("R.layout.jdshop_leftlist"), null);
            // The view id is the index, which CategoryTabClickListener reads back as the selected
            // position.
            tabRoot.setId(i);
            tabRoot.setOnClickListener(tabClickListener);
            tabText = (TextView) tabRoot.findViewById(ResourceIds.getId("R.id.jdshop_leftlist_text"));
            tabText.setSingleLine();
            tabText.setEllipsize(TextUtils.TruncateAt.END);
            tabText.setText(item.getTitle());

            tabContainer.addView(tabRoot);
            tabViews[i] = tabText;
            tabRoots[i] = tabRoot;
        }
        // The first tab starts highlighted, matching selectedIndex 0 used by showCategoryFragment.
        highlightTab(0);
    }

    /**
     * Prefers the manager from findFragmentManager and otherwise uses the activity's, which needs
     * the context to be a FragmentActivity; this first fragment is added, later ones replace it in
     * the same container.
     */
    private void showCategoryFragment() {
        fragmentManager = findFragmentManager();
        if (fragmentManager == null) {
            fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }
        currentFragment = createCategoryFragment(selectedIndex);
        if (currentFragment != null) {
            fragmentManager
                    .beginTransaction()
                    .add(ResourceIds.getId("R.id.jdshop_fl_container"), currentFragment)
                    .commit();
        }
    }

    /**
     * Returns null when there are no categories; otherwise packs the title, option1, numeric type,
     * id, parent id and layout under the keys ShopCategoryFragment.onCreate reads, and a
     * non-numeric type throws NumberFormatException.
     */
    ShopCategoryFragment createCategoryFragment(int pos) {
        ShopCategoryFragment fragment = null;
        if (categories != null && categories.size() != 0) {
            fragment = new ShopCategoryFragment();
            Bundle bundle = new Bundle();
            Item item = (Item) categories.get(pos);
            bundle.putString("typename", item.getTitle());
            bundle.putString("fragment_theme", item.getOption1());
            bundle.putInt("fragment_type", Integer.parseInt(item.getType()));
            bundle.putLong("fragment_transactionId", item.getItemId());
            bundle.putLong("fragment_parentId", item.getParentId());
            bundle.putLong("fragment_spotLayout", item.getSpotLayout());
            fragment.setArguments(bundle);
            fragment.setCartButton(cartButton);
        }
        return fragment;
    }

    /**
     * Resets every other tab to the plain background and black text, then marks the given one;
     * needs the tabs to be built first.
     */
    void highlightTab(int position) {

        for (int i = 0; i < tabViews.length; i++) {
            if (i != position) {
                tabViews[i].setBackgroundColor(ThemeColors.tabBackgroundColor);
                tabViews[i].setTextColor(Color.BLACK);
            }
        }
        tabViews[position].setBackgroundColor(ThemeColors.tabSelectedBackgroundColor);
        tabViews[position].setTextColor(ThemeColors.highlightColor);
    }

    // Scrolls the tab list so that the given tab ends up in the middle
    void scrollToTab(int position) {
        // Subtracting half the scroll view's height and adding half the tab's centres the tab:
        // with a 1200 px scroll view and a 100 px tab at top 900, 900 - 600 + 50 = 350, so its
        // centre at 950 lands 600 px below the scroll position.
        int viewHeight = getViewHeight(tabRoots[position]);
        int to = tabRoots[position].getTop() -
                getCenterOffset() + viewHeight / 2;
        toolsScroll.smoothScrollTo(0, to);
    }

    private int getCenterOffset() {
        if (cachedCenterOffset == 0) {
            cachedCenterOffset = getToolsHeight() / 2;
        }
        return cachedCenterOffset;
    }

    private int getToolsHeight() {
        if (cachedToolsHeight == 0) {
            cachedToolsHeight = toolsScroll.getBottom() - toolsScroll.getTop();
        }
        return cachedToolsHeight;
    }


    private int getViewHeight(View view) {
        return view.getBottom() - view.getTop();
    }

}
