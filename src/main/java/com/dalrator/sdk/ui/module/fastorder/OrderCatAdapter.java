/*
 * Renders the cart panel's rows straight from the CartManager singleton, so the count and contents
 * reflect the cart each time the list redraws. Other classes call notifyDataSetChanged after
 * changing the cart. Each row shows the item name, its line total and a quantity stepper capped at
 * the item's stock. Every bind attaches a fresh CatItemNumberListener that writes stepper changes
 * back and notifies the CatListener set by FastOrderModule.
 */
package com.dalrator.sdk.ui.module.fastorder;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.pay.CartItem;
import com.dalrator.sdk.pay.CartManager;
import com.dalrator.sdk.pay.ControlNumberButton;
import com.dalrator.sdk.ui.module.fastorder.FastOrderModule.CatListener;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

public class OrderCatAdapter extends BaseAdapter {

	LayoutParams itemLayoutParams;
	Context context;

	public OrderCatAdapter(Context context) {
		this.context = context;
		int screenWidth = SpotliveTabBarRootActivity.getScreenWidth();
		// Each of a row's three columns gets a third of the screen width, for example 1080 px
		// gives 360 px. One LayoutParams instance is shared by the columns of every row.
		int itemWidth = screenWidth / 3;
		itemLayoutParams = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
		itemLayoutParams.gravity = Gravity.CENTER;
	}

	/**
	 * Stays null until setListener is called. CatItemNumberListener checks for that before calling
	 * it.
	 */
	CatListener listener;

	public void setListener(CatListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// Reads the cart again on each call rather than keeping a snapshot, so any change in
		// CartManager shows after a notify.
		return CartManager.instance.getCartItems().size();
	}

	@Override
	public Object getItem(int position) {
		return CartManager.instance.getCartItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	LinearLayout inflatedView;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The item is looked up before the holder so a recycled or new row can be bound to the
		// current cart entry.
		CartItem item = (CartItem) CartManager.instance.getCartItems().get(position);
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();

			inflatedView = (LinearLayout) View.inflate(context, ResourceIds.getId("R.layout.fast_order_cat_list_item"), null);

			holder.titleView = (TextView) inflatedView.findViewById(ResourceIds.getId("R.id.fast_order_cat_item_title"));
			holder.moneyView = (TextView) inflatedView.findViewById(ResourceIds.getId("R.id.fast_order_cat_item_money"));
			holder.addButton = (ControlNumberButton) inflatedView.findViewById(ResourceIds.getId("R.id.fast_order_cat_item_add"));

			holder.titleView.setSingleLine();
			holder.moneyView.setSingleLine();

			holder.titleView.setTextColor(ThemeColors.textColor);
			holder.moneyView.setTextColor(ThemeColors.textColor);

			holder.titleView.setEllipsize(TextUtils.TruncateAt.END);

			holder.titleView.setTextSize(AppConfig.textSize - 4);
			holder.moneyView.setTextSize(AppConfig.textSize - 4);

			holder.titleView.setLayoutParams(itemLayoutParams);
			holder.moneyView.setLayoutParams(itemLayoutParams);
			holder.addButton.setLayoutParams(itemLayoutParams);

			holder.moneyView.setGravity(Gravity.CENTER);

			convertView = inflatedView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.titleView.setText(item.getName());
		holder.moneyView.setText(CartManager.instance.getItemTotal(item) + "");
		// The stock value becomes the stepper's upper limit, and the cart quantity is set after
		// it.
		holder.addButton.setMaxNumber(item.getStock());
		holder.addButton.setNumber(item.getQuantity());
		// A new listener on each bind replaces the one left from the row's previous item, so a
		// recycled row changes the right CartItem.
		holder.addButton.setOnNumberChangeListener(new CatItemNumberListener(this, item, holder));

		return convertView;
	}

	static final class ViewHolder {
		TextView titleView;
		TextView moneyView;
		ControlNumberButton addButton;
	}

}
