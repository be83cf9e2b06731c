/*
 * Screen listing the user's orders in a pull-to-refresh list. initModule binds an adapter over the
 * module's orders list, which OrderListLoadCallback later refills. onModuleResume loads orders
 * when no login is needed and shouldRefresh is set, and a pull gesture reloads through
 * OrderListRefreshListener. loadOrders uses a SuyunPostTask in seller mode and a ResultCallback
 * task otherwise.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.subsidy.order.ResultCallback;
import com.dalrator.sdk.ui.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OrderListModule extends SpotliveModule {
	/**
	 * Static, so one flag covers every instance; OrderListLoadCallback clears it on success, after
	 * which resumes skip loading.
	 */
	public static boolean shouldRefresh = true;

	OrderListAdapter orderAdapter;
	List orders;
	ResultCallback legacyTask;
	SuyunPostTask orderTask;
	String emptyText = "暂无订单";

	public OrderListModule(Context c) {
		super(c);
		listView = new RefreshListView(c);
		// The scaled size of 16 sets the row gap, filled with a grey at alpha 25 of 255.
		int padding = (int) AppEngine.scaledSize(16.0f, 0.0f, 0.0f);
		ColorDrawable colorDrawable = new ColorDrawable(0xFF888888);
		colorDrawable.setAlpha(25);
		listView.setDivider(colorDrawable);
		listView.setDividerHeight(padding);
		if (orders == null) {
			orders = new ArrayList();
		}
	}

	@Override
	public void initModule(ActionEvent ae) {
		this.event = ae;
		if (listView != null) 
			listView.setHeaderDividersEnabled(false);
		
		if (AppVariant.isReady()) {
			loginRequired = true;
		}
		setEmptyText(emptyText);
		currentItem = AppEngine.findItem(ae.getItemId(), ae.getParentId());
		if (currentItem != null) {
			setTitle(currentItem.getTitle());
		}
		this.contentLayout.addView(this.listView, this.layoutParams);

		orderAdapter = new OrderListAdapter(context);
		orderAdapter.setOrders(orders);
		listView.bindAdapter(orderAdapter);
		listView.setOnRefreshListener(new OrderListRefreshListener(this));
	}

	/**
	 * OrderListLoadCallback calls this after success, after a parse error and after failure, so
	 * the empty view always matches the list.
	 */
	final void updateEmptyState() {
		if (orders.size() > 0) {
			hideEmptyView();
		} else {
			showEmptyView();
			setEmptyText(emptyText);
		}
	}

	@Override
	public void onModuleDestroy() {
		super.onModuleDestroy();
		AppEngine.cancelTask(legacyTask);
	}

	@Override
	public void onModuleResume() {
		// The login check comes first; orders load only when no login is needed and shouldRefresh
		// is still true.
		if (SessionManager.needsLogin(this.event, this, loginRequired)) {
			showLoginPrompt();
		} else {
			hideLoginPrompt();
			if (shouldRefresh) {
				loadOrders();
			}
		}
	}

	/**
	 * Each call creates a new task and replaces the stored reference to the previous one.
	 */
	final void loadOrders() {
		if (OrderDetailModule.isSellerMode()) {
			orderTask = new SuyunPostTask(context, null, "tasks", null);
			orderTask.setCallback(new OrderListLoadCallback(this));
			orderTask.execute();
		} else {
			legacyTask = new ResultCallback(context);
			legacyTask.setListener(new RouteQueryCallback(this));
			legacyTask.execute();
		}
	}

}
