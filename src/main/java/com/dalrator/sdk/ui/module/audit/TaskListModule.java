package com.dalrator.sdk.ui.module.audit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.dalrator.sdk.engine.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.event.ModuleEvent;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.ui.module.audit.support.OrderUtils;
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
    List items;

    TaskListAdapter adapter;

    SuyunPostTask taskLoader;
    ResultCallback listLoader;

    public TaskListModule(Context context) {
        super(context);
        this.listView = new RefreshListView(context);
        int verticalSpacing = (int) AppEngine.scaleSize(16f, 0, 0);
        ColorDrawable transparentDrawable = new ColorDrawable(
                Color.GRAY);
        transparentDrawable.setAlpha(25);
        listView.setDivider(transparentDrawable);
        listView.setDividerHeight(verticalSpacing);
        if (this.items == null)
            this.items = new ArrayList();
    }

    @Override
    public void init(final ModuleEvent event) {
        this.event = event;

        if (listView != null)
            listView.setHeaderDividersEnabled(false);

        if (AppConfig.isLoginRequired()) {
            super.loginRequired = true;
        }
        loadItems(lastQuery);
        pageInfo = AppEngine.findPageInfo(event.getItemId(),
                event.getParentId());
        if (pageInfo != null) {
            setTitle(pageInfo.getTitle());
        }
        super.contentLayout.addView(listView, layoutParams);
        adapter = new TaskListAdapter(context);
        adapter.setItems(items);
        listView.bindAdapter(adapter);
        listView.setOnRefreshListener(new TaskListRefreshCallback(this));
    }

    final void refreshEmptyState() {
        if (items.size() > 0)
            showContent();
        else {
            showEmptyView();
            loadItems(lastQuery);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        loadData();
    }

    @Override
    public void onHide() {
        super.onHide();
        AppEngine.cancelTask(listLoader);
    }

    @Override
    public void onResume() {
        if (SessionManager.needsLogin(this.event, this, super.loginRequired)) {
            showLoginPrompt();
        } else {
            hideLoginPrompt();
            if (OrderListModule.shouldRefresh) {
                loadData();
            }
        }
    }

    final void loadData() {
        if (OrderUtils.isSuyunMode()) {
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
