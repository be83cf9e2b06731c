/*
 * On a tap that ClickGuard allows, starts a LoadTask for itemUrlPrefix plus the tapped entry's id,
 * unless the previous LoadTask is still running.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.common.AppSettings;
import com.dalrator.sdk.model.ListEntry;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.task.LoadTask;

class TextListItemClickListener implements AdapterView.OnItemClickListener {
    final TextListModule owner;

    TextListItemClickListener(TextListModule module) {
        owner = module;
    }

    public void onItemClick(AdapterView parent, View v, int position, long id) {
        if (ClickGuard.canClick()) {
            // Shifts the position down by one before indexing items, so tap position 1 reads
            // items.get(0).
            position = position - 1;
            // A new task is created only when none exists or the stored one reports it is not
            // running, so taps during a load are dropped.
            if (owner.loadTask == null || (owner.loadTask != null && !owner.loadTask.isRunning())) {
                owner.loadTask = new LoadTask(AppSettings.itemUrlPrefix
                        + ((ListEntry) owner.items.get(position)).getId(), owner.context);
                owner.loadTask.execute(new String[0]);
            }
        }
    }
}
