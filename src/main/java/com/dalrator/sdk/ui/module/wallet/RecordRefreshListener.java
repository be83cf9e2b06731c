/*
 * Ends the list's refresh state and redraws the rows from the current records, without asking the
 * server for new data.
 */
package com.dalrator.sdk.ui.module.wallet;

import com.dalrator.sdk.ui.view.RefreshListView;

class RecordRefreshListener
        implements RefreshListView.OnRefreshListener {
    final IncomeDetailModule module;

    RecordRefreshListener(IncomeDetailModule module) {
        this.module = module;
    }

    @Override
    public void onRefresh() {
        this.module.listView.onRefreshComplete();
        this.module.adapter.notifyDataSetChanged();
    }
}
