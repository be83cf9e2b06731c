package com.dalrator.sdk.ui.module.audit.support;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.audit.WaybillDetailModule;
import com.dalrator.sdk.ui.module.suyun.OrderListAdapter;
import com.dalrator.sdk.ui.module.suyun.order.Order;

/**
 * The rows of my transport tasks: the same order rows as the order list, newest first, but a tap
 * opens the waybill (WaybillDetailModule, page type 100000080) of that order.
 */
public class TaskListAdapter extends OrderListAdapter {
    final Context context;

    public TaskListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setItems(List items) {
        setOrders(items);
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        view = super.getView(position, view, container);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.canClick()) {
                    WaybillDetailModule.currentOrder = (Order) getItem(position);
                    AppEngine.openItem(null, null, 100000080, "", null, AppConfig2.prefs, context);
                }
            }
        });
        return view;
    }
}
