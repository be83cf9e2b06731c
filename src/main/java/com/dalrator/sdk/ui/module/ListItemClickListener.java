/*
 * Handles a tap in the owner's list when ClickGuard allows it. If the tapped Item has a pk, it
 * starts a RegisterTask for that pk unless it equals the current appId, then closes the current
 * page; items with a null pk do nothing.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.task.RegisterTask;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final ListModule owner;

    ListItemClickListener(ListModule module) {
        owner = module;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (ClickGuard.canClick()) {
            // Adapter positions count header views, so they are subtracted to index owner.items.
            // For example, one header and position 3 give items.get(2).
            position = position - owner.listView.getHeaderViewsCount();
            ListModule.Item listItem = (ListModule.Item) owner.items.get(position);
            String pk = listItem.pk;
            if (pk != null) {
                if (!AppConfig2.appId.equals(pk)) {
                    new RegisterTask(owner.context, pk).execute(new String[0]);
                }
                AppContext.closeCurrentPage();
            }
        }
    }
}
