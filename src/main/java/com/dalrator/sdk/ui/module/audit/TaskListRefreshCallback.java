/*
 * Pull-to-refresh listener that reloads the task list through TaskListModule.loadData, which picks
 * the source by the user's role.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.ui.view.RefreshListView;

class TaskListRefreshCallback implements RefreshListView.OnRefreshListener {
    final TaskListModule parent;
    TaskListRefreshCallback(TaskListModule parent){this.parent=parent;}

    @Override
    public void onRefresh() {
        parent.loadData();
    }

}
