/*
 * Builds a two-pane quick-order screen: a category menu on the left, a pinned-header product list
 * on the right, and a cart panel with a running total and a post button. initModule resolves the
 * current item, then initViews inflates the layout, wires the listener classes and calls loadData.
 * loadData fetches the categories and their products and feeds them to MenuAdapter and
 * FastOrderAdapter. Cart state lives in the CartManager singleton. The package's listener classes
 * reach back into this class's package-private fields and into updateTotal and hideCatLayout to
 * keep the total, badge and panel consistent. Menu taps move the product list, and SortHandler
 * moves the menu highlight to follow the product list.
 */
package com.dalrator.sdk.ui.module.fastorder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.pay.CartManager;
import com.dalrator.sdk.pay.ShoppingCatBtnFirst;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：快速订购和完成的模块
 */
public class FastOrderModule extends SpotliveModule {
	RelativeLayout rootView;
	ShoppingCatBtnFirst cartButton;
	ListView catList;
	TextView clearButton;
	TextView postButton;
	TextView totalMoneyView;
	ImageView emptyCartImage;
	PinnedHeaderListView allList;
	FastOrderAdapter sortAdapter;
	ListView menuList;
	MenuAdapter menuAdapter;
	RelativeLayout catLayout;
	OrderCatAdapter catAdapter;

	List items;
	List categories;

	public FastOrderModule(Context context) {
		super(context);
	}

	@Override
	public void initModule(ActionEvent actionEvent) {
		super.initModule(actionEvent);
		// currentItem has to be set before initViews, because initViews calls loadData, which
		// reads currentItem.getParentId().
		currentItem = AppEngine.findItem(actionEvent.getItemId(), actionEvent.getParentId());
		initViews();
		// Runs after initViews, since updateTotal touches views that initViews creates.
		updateTotal();
	}

	@Override
	public void onModuleResume() {
		super.onModuleResume();
		// cartButton stays null until initViews has run.
		if (cartButton != null) {
			cartButton.refreshCount();
		}

		updateTotal();
	}

  @Override
  public void refresh() {
    loadData();
  }

	@Override
	public void loadData() {
		// categories is cleared here and then replaced with a new list below. items is reused, so
		// clearing it keeps products from a previous refresh from piling up: two refreshes of 5
		// products give 5 entries, not 10.
		if(categories!=null){
			categories.clear();
		}
		if(items!=null){
			items.clear();
		}else{
			items=new ArrayList();
		}
		// 根据商品获取物品
		categories = AppEngine.getChildItems(currentItem.getParentId(), 0, 1);
		int size = categories.size();
		for (int i = 0; i < size; i++) {
			// Each category's children are appended in category order, so items lists products
			// grouped by category, in the same order as the menu.
			List children = AppEngine.getChildItems(((Item) categories.get(i)).getItemId(), 0, 1);
			for (Item child : (List<Item>) children) {
				items.add(child);
			}
		}
		// The first call creates the adapter and attaches it. Later calls swap in the new lists
		// and redraw the same adapter.
		if (menuAdapter == null) {
			menuAdapter = new MenuAdapter(context);
			menuAdapter.setItems(categories);
			menuList.setAdapter(menuAdapter);
		} else {
			menuAdapter.setItems(categories);
			menuAdapter.notifyDataSetChanged();
		}

		// Only the first call inflates the pinned header view and attaches the adapter as both
		// data source and scroll listener. Refreshes just hand the adapter the new lists.
		if (sortAdapter == null) {
			sortAdapter = new FastOrderAdapter(context);
			sortAdapter.setItems(categories, items);
			sortAdapter.setListener(sortListener);
			allList.setAdapter(sortAdapter);
			allList.setOnScrollListener(sortAdapter);
			allList.setPinnedHeaderView(((Activity) context).getLayoutInflater().inflate(ResourceIds.getId("R.layout.fast_order_sort_title"), allList, false));
    } else {
      sortAdapter.setItems(categories, items);
      sortAdapter.resume();
    }
  }

	/**
	 * Created when the module is constructed. The handler only stores the module reference, so it
	 * can be passed before the views exist.
	 */
	CatListener catListener = new CatChangeHandler(this);

	private void initCatList() {
		catLayout = (RelativeLayout) findView(rootView, ResourceIds.getId("R.id.fast_order_cat_layout"));
		catList = (ListView) findView(catLayout, ResourceIds.getId("R.id.fast_order_cat_list"));

		catAdapter = new OrderCatAdapter(context);
		catList.setAdapter(catAdapter);
		catAdapter.setListener(catListener);
	}

	/**
	 * While the panel is open, the menu and product lists are disabled so they ignore input
	 * underneath it.
	 */
	private void showCatLayout() {
		if (catLayout != null && catLayout.getVisibility() == View.GONE) {
			catLayout.setVisibility(View.VISIBLE);
			menuList.setEnabled(false);
			allList.setEnabled(false);
		}
	}

	/**
	 * Acts only on a VISIBLE panel, so repeated calls do nothing. catLayout is null until
	 * initCatList runs.
	 */
	final void hideCatLayout() {
		if (catLayout != null && catLayout.getVisibility() == View.VISIBLE) {
			catLayout.setVisibility(View.GONE);
			menuList.setEnabled(true);
			allList.setEnabled(true);
		}
	}

	/**
	 * A panel in any state other than GONE or VISIBLE, such as INVISIBLE, is left unchanged.
	 */
	final void toggleCatLayout() {
		if (catLayout != null && catLayout.getVisibility() == View.GONE) {
			showCatLayout();
		} else if (catLayout != null && catLayout.getVisibility() == View.VISIBLE) {
			hideCatLayout();
		}
	}

	SortListener sortListener = new SortHandler(this);

	/**
	 * Derived once when the module is built, for example AppConfig.textSize 16 gives 13.
	 */
	int titleTextSize = AppConfig.textSize - 3;

	private void initViews() {
		rootView = (RelativeLayout) View.inflate(context, ResourceIds.getId("R.layout.fast_order"), null);

		// The cart list is set up first, so catAdapter exists before any listener created below
		// can reach it.
		initCatList();

		totalMoneyView = (TextView) findView(rootView, ResourceIds.getId("R.id.fast_order_total_money"));
		totalMoneyView.setTextSize(titleTextSize);

		clearButton = (TextView) findView(rootView, ResourceIds.getId("R.id.fast_order_cat_clear"));
		clearButton.setOnClickListener(new ClearClickListener(this));

		postButton = (TextView) findView(rootView, ResourceIds.getId("R.id.fast_order_post"));
		postButton.setTextColor(ThemeColors.themeTextColor);
		int screenWidth = SpotliveTabBarRootActivity.getScreenWidth();
		// The post button gets two fifths of the screen width, for example 1080 px gives 432 px.
		int itemWidth = screenWidth * 2 / 5;
		LayoutParams itemLayoutParams = new LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
		itemLayoutParams.gravity = Gravity.CENTER;
		postButton.setLayoutParams(itemLayoutParams);
		postButton.setOnClickListener(new PostClickListener(this));
		postButton.setTextSize(titleTextSize);

		emptyCartImage = (ImageView) findView(rootView, ResourceIds.getId("R.id.fast_order_empty_cat"));
		emptyCartImage.setImageResource(ResourceIds.getId("R.drawable.fast_order_empty_cat"));

		cartButton = (ShoppingCatBtnFirst) findView(rootView, ResourceIds.getId("R.id.fast_order_cat"));
		cartButton.setIcon(ResourceIds.getId("R.drawable.shopping_cat_fastorder"));
		cartButton.setOnClickListener(new CatToggleListener(this));

		menuList = (ListView) findView(rootView, ResourceIds.getId("R.id.fast_order_menu"));
		menuList.setVerticalScrollBarEnabled(false);
		// The menu takes 7/24 of the screen width, for example 1080 px gives 315 px.
		LayoutParams menuLayoutParams = new LayoutParams(SpotliveTabBarRootActivity.getScreenWidth() * 7 / 24, LayoutParams.MATCH_PARENT);
		menuList.setLayoutParams(menuLayoutParams);
		menuList.setOnItemClickListener(new MenuItemClickListener(this));

		allList = (PinnedHeaderListView) findView(rootView, ResourceIds.getId("R.id.fast_order_all"));
		allList.setVerticalScrollBarEnabled(false);

		contentLayout.addView(rootView, layoutParams);

		allList.setOnScrollListener(new ScrollListener(this));
		// loadData is called last because it needs menuList and allList to be found already.
		loadData();

	}

	/**
	 * Switches the bottom bar between the empty state and the filled state. Emptiness is judged by
	 * the money total rather than the item count, so a cart whose items add up to 0 also shows the
	 * empty state.
	 */
	final void updateTotal() {
		Double totalMoney = CartManager.instance.getTotalMoney(CartManager.instance.getCartItems());
		// The Double is unboxed for the comparison with 0D.
		if (totalMoney == 0D) {
			emptyCartImage.setVisibility(View.VISIBLE);
			postButton.setEnabled(false);
			postButton.setText(0.01 + "");
			postButton.setBackgroundColor(Color.GRAY);
			totalMoneyView.setText("购物车是空的");
			totalMoneyView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			cartButton.setVisibility(View.GONE);
			postButton.setVisibility(View.GONE);
		} else {
			emptyCartImage.setVisibility(View.INVISIBLE);
			postButton.setText("");
			postButton.setBackgroundColor(ThemeColors.themeColor);
			postButton.setVisibility(View.VISIBLE);
			postButton.setEnabled(true);
			totalMoneyView.setGravity(Gravity.CENTER);
			cartButton.setVisibility(View.VISIBLE);
			// The total is shown as the plain Double string, for example 12.5 is shown as "12.5".
			totalMoneyView.setText(totalMoney + "");
		}
	}

	/**
	 * Linear search for the category whose id matches. When no category matches, it returns 0, the
	 * same as a match at the first position. For example, ids [7, 9, 12] with 12 give 2, and with
	 * 5 give 0.
	 */
	int indexOfItem(Long itemId) {
		int index = 0;
		int size = categories.size();
		for (int i = 0; i < size; i++) {
			// The subtraction unboxes both Longs, so their numeric values are compared rather than
			// their object identity.
			if(((Item) categories.get(i)).getItemId() - itemId==0){
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Implemented by SortHandler and handed to FastOrderAdapter through setListener.
	 */
	public interface SortListener {

		public void onItemSelected(Long parentId);

		public void onDataChanged();

	}

	/**
	 * Implemented by CatChangeHandler and handed to OrderCatAdapter, whose rows fire it after a
	 * quantity change.
	 */
	public interface CatListener {

		public void onCatChanged();

	}

}
