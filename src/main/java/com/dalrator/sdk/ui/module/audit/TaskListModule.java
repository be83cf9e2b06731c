/*
 * Module that shows a pull-to-refresh list of Orders. initModule starts a load, adds the list
 * view, and binds a TaskListAdapter over the shared items list, which the load callbacks clear,
 * refill and then report through refreshEmptyState. loadData picks the source by role: a tasks
 * post for drivers and a ResultCallback otherwise. On resume, it shows the login prompt when a
 * login is needed, and otherwise reloads only if OrderListModule.shouldRefresh is set.
 */
package com.dalrator.sdk.ui.module.audit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.ui.module.audit.model.OrderUtils;
import com.dalrator.sdk.ui.module.audit.support.TaskListAdapter;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.subsidy.order.ResultCallback;
import com.dalrator.sdk.ui.module.suyun.OrderListModule;
import com.dalrator.sdk.ui.module.suyun.SuyunPostTask;
import com.dalrator.sdk.ui.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TaskListModule extends SpotliveModule {
    String lastQuery = "";
    /**
     * Raw list shared with the adapter and both load callbacks; it is created in the constructor
     * and not reassigned in this class.
     */
    List items;

    TaskListAdapter adapter;

    /**
     * Only one of these two loaders is created per load, depending on the role; onModulePause
     * cancels listLoader only.
     */
    SuyunPostTask taskLoader;
    ResultCallback listLoader;

    public TaskListModule(Context context) {
        super(context);
        this.listView = new RefreshListView(context);
        // Dividers are 16 scaled units high and gray at alpha 25 out of 255.
        int verticalSpacing = (int) AppEngine.scaledSize(16f, 0, 0);
        ColorDrawable transparentDrawable = new ColorDrawable(
                Color.GRAY);
        transparentDrawable.setAlpha(25);
        listView.setDivider(transparentDrawable);
        listView.setDividerHeight(verticalSpacing);
        if (this.items == null)
            this.items = new ArrayList();
    }

    @Override
    public void initModule(final ActionEvent event) {
        this.event = event;

        if (listView != null)
            listView.setHeaderDividersEnabled(false);

        if (AppVariant.isLoginRequired()) {
            super.loginRequired = true;
        }
        loadData();
        currentItem = AppEngine.findItem(event.getItemId(),
                event.getParentId());
        if (currentItem != null) {
            setTitle(currentItem.getTitle());
        }
        super.contentLayout.addView(listView, layoutParams);
        adapter = new TaskListAdapter(context);
        adapter.setItems(items);
        listView.bindAdapter(adapter);
        listView.setOnRefreshListener(new TaskListRefreshCallback(this));
    }

    /**
     * Shows the list and hides the empty view when items holds at least one order; otherwise it
     * shows the empty view without hiding the content.
     */
    final void refreshEmptyState() {
        if (items.size() > 0) {
            showContent();
            hideEmptyView();
        } else {
            showEmptyView();
        }
    }

    @Override
    public void onModulePause() {
        super.onModulePause();
        // Cancels the non-driver load so that its callback is not left running after the module
        // pauses.
        AppEngine.cancelTask(listLoader);
    }

    @Override
    public void onModuleResume() {
        if (SessionManager.needsLogin(this.event, this, super.loginRequired)) {
            showLoginPrompt();
        } else {
            hideLoginPrompt();
            // The waybill handlers set this flag and the load callbacks clear it, so a resume
            // reloads once for each change.
            if (OrderListModule.shouldRefresh) {
                loadData();
            }
        }
    }

    @Override
    public void loadData() {
        // Role decides the source: drivers post to tasks through SuyunPostTask, and others use
        // ResultCallback. Both callbacks parse the reply the same way.
        if (OrderUtils.isDriver()) {
            taskLoader = new SuyunPostTask(context, null, "tasks", null);
            taskLoader.setCallback(new TaskListLoadCallback(this));
            taskLoader.execute();
        } else {
            listLoader = new ResultCallback(context);
            listLoader.setListener(new TaskListFallbackCallback(this));
            listLoader.execute();
        }
    }

}
