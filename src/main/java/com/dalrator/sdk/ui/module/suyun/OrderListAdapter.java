/*
 * Binds a list of Order objects to order-list rows. setOrders keeps the caller's list reference
 * and sorts it in place by orderDate, newest first, so the owner's list is reordered as well.
 * getView reuses rows through a ViewHolder and fills them from the order and its parsed options.
 * The route is shown through a nested AddressListAdapter, and each row gets an OrderClickListener
 * carrying its position.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.pay.TimeFormatter;
import com.dalrator.sdk.ui.module.suyun.order.Order;
import com.dalrator.sdk.ui.module.suyun.order.RideOrderInfo;
import com.dalrator.sdk.ui.view.AyListView;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	/**
	 * The caller's own list, not a copy; OrderListLoadCallback refills the same object the module
	 * holds.
	 */
	List orders;
	Context context;
	int textSize = AppConfig.baseTextSize - 3;

	public OrderListAdapter(Context c) {
		this.context = c;
	}
	
	public void setOrders(List orders) {
		//按时间降序排列.
		this.orders = orders;
		sortOrders(true);
	}

	/**
	 * Insertion sort: each element from index 1 swaps leftwards while it belongs before its
	 * neighbour, and the inner loop stops at the first pair already in order. Every orderDate must
	 * parse as an int, and desc puts larger values first. Example with desc: 5,9,7 becomes 9,5,7
	 * after the first pass and 9,7,5 after the second, where 7 against 9 stops the loop.
	 */
	private void sortOrders(boolean desc) {
		int size = orders.size();
		if (size < 2)
			return;
		for (int x = 1; x < size; x++) {
			for (int n = x; n > 0; --n) {
				Order order1 = (Order) orders.get(n);
				Order order2 = (Order) orders.get(n - 1);
				int time1 = Integer.parseInt(order1.orderDate);
				int time2 = Integer.parseInt(order2.orderDate);
				boolean flag = false;
				if (desc)
					flag = time1 > time2;
				else
					flag = time1 < time2;

				if (flag) {
					Order temp = (Order) orders.get(n);
					orders.set(n, (Order) orders.get(n - 1));
					orders.set(n - 1, temp);
				} else {
					break;
				}
			}
		}

	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		ViewHolder holder;
		// A new row inflates the layout, looks up its views once, applies size and colour, and
		// gets its own route adapter; a recycled row takes all of this from its tag.
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(context, ResourceIds.getId("R.layout.suyun_orderlist_item"), null);
			holder.allMoneyText = (TextView) view.findViewById(ResourceIds.getId("R.id.suyun_order_item_allmoney"));
			holder.payStateText = (TextView) view.findViewById(ResourceIds.getId("R.id.suyun_order_item_paystate"));
			holder.useTimeText = (TextView) view.findViewById(ResourceIds.getId("R.id.suyun_order_item_use_time"));
			holder.createTimeText = (TextView) view.findViewById(ResourceIds.getId("R.id.suyun_order_item_create_time"));

			holder.routeList = (AyListView) view.findViewById(ResourceIds.getId("R.id.suyun_order_item_route"));

			holder.orderNumberText = (TextView) view.findViewById(ResourceIds.getId("R.id.suyun_order_item_order_number"));
			holder.allMoneyText.setTextSize(textSize);
			holder.payStateText.setTextSize(textSize);
			holder.useTimeText.setTextSize(textSize);
			holder.createTimeText.setTextSize(textSize);
			holder.orderNumberText.setTextSize(textSize);
			holder.allMoneyText.setTextColor(AppConfig.textColor);
			holder.payStateText.setTextColor(ThemeColors.highlightColor);
			holder.useTimeText.setTextColor(AppConfig.textColor);
			holder.createTimeText.setTextColor(AppConfig.textColor);
			holder.orderNumberText.setTextColor(AppConfig.textColor);
			holder.routeAdapter = new AddressListAdapter(context);
			holder.routeAdapter.setShowIntermediate(false);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Order item = (Order) orders.get(position);
		RideOrderInfo rideInfo = RideOrderInfo.parse(item.options);
		holder.allMoneyText.setText("订单金额: " + item.totalDue);
		holder.payStateText.setText(Order.getStatusText(item));
		holder.useTimeText.setText("用车方式: " + rideInfo.rideTime);
		holder.createTimeText.setText("下单时间: " + TimeFormatter.formatTime(item.orderDate));
		// The route adapter is refilled and set again on every bind, because a recycled row may
		// have shown a different order.
		holder.routeAdapter.setAddresses(item.getGroupedItems());
		holder.routeList.setAdapter(holder.routeAdapter);
		holder.orderNumberText.setText("订单编号: " + item.invoiceNumber);
		// A new listener on each bind, so a click uses this position and not that of the order the
		// recycled row showed before.
		view.setOnClickListener(new OrderClickListener(this, position));
		return view;
	}

	class ViewHolder {
		TextView allMoneyText;
		TextView payStateText;
		TextView useTimeText;
		TextView createTimeText;
		AyListView routeList;
		AddressListAdapter routeAdapter;
		TextView orderNumberText;
	}
}
