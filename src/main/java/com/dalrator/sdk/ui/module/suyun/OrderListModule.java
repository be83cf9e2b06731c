package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.AppStatus;
import com.dalrator.sdk.engine.model.ActionEvent;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.subsidy.order.ResultCallback;
import com.dalrator.sdk.ui.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * shouldRefresh is shared by all instances. A successful load clears it, so later resumes skip
 * reloading, while pull-to-refresh always loads.
 */
public class OrderListModule extends SpotliveModule {
	public static boolean shouldRefresh = true;

	OrderListAdapter orderAdapter;
	List orders;
	ResultCallback legacyTask;
	SuyunPostTask orderTask;
	String emptyText = "暂无订单";

	public OrderListModule(Context c) {
		super(c);
		refreshListView = new RefreshListView(c);
		int padding = (int) AppEngine.dipToPx(16.0f, 0.0f, 0.0f);
		// Faint grey divider: alpha 25 out of 255.
		ColorDrawable colorDrawable = new ColorDrawable(0xFF888888);
		colorDrawable.setAlpha(25);
		refreshListView.setDivider(colorDrawable);
		refreshListView.setDividerHeight(padding);
		if (orders == null) {
			orders = new ArrayList();
		}
	}

	@Override
	public void init(ActionEvent ae) {
		this.actionEvent = ae;
		if (refreshListView != null) 
			refreshListView.setHeaderDividersEnabled(false);
		
		if (AppStatus.isReady()) {
			loginRequired = true;
		}
		setNoDataText(emptyText);
		currentItem = AppEngine.findItem(ae.getItemId(), ae.getParentId());
		if (currentItem != null) {
			setModuleTitle(currentItem.getTitle());
		}
		this.contentLayout.addView(this.refreshListView, this.layoutParams);

		orderAdapter = new OrderListAdapter(context);
		// The adapter keeps this same list object, so clear() and add() in the load callback
		// change what it shows.
		orderAdapter.setOrders(orders);
		refreshListView.bindAdapter(orderAdapter);
		refreshListView.setOnRefreshListener(new OrderListRefreshListener(this));
	}

	final void updateEmptyState() {
		if (orders.size() > 0) {
			hideNoDataView();
		} else {
			showNoDataView();
			setNoDataText(emptyText);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		AppEngine.cancelTask(legacyTask);
	}

	@Override
	public void resume() {
		// While the login view is shown, no orders are loaded.
		if (SessionManager.requiresLogin(this.actionEvent, this, loginRequired)) {
			showLoginView();
		} else {
			hideLoginView();
			if (shouldRefresh) {
				loadOrders();
			}
		}
	}

	/**
	 * Drivers fetch with SuyunPostTask and "tasks". Everyone else goes through ResultCallback.
	 */
	final void loadOrders() {
		if (OrderDetailModule.isDriver()) {
			orderTask = new SuyunPostTask(context, null, "tasks", null);
			orderTask.setLoadCallback(new OrderListLoadCallback(this));
			orderTask.execute();
		} else {
			legacyTask = new ResultCallback(context);
			legacyTask.setCallback(new RouteQueryCallback(this));
			legacyTask.execute();
		}
	}

}
