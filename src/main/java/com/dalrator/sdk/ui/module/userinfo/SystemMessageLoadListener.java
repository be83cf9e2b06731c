package com.dalrator.sdk.ui.module.userinfo;

import com.dalrator.sdk.ui.module.task.HttpTask;

/**
 * On success with a non-empty body, replaces the module's whole message list with the parsed result
 * and redraws it. Otherwise, keeps the current list and only updates the empty state.
 */
class SystemMessageLoadListener implements HttpTask.LoadCallback {

    final SystemMessageModule module;

    SystemMessageLoadListener(SystemMessageModule systemMessageModule) {
        module = systemMessageModule;
    }

    @Override
    public void onSuccess(String s) {
        if (s == null || s.length() == 0) {
            module.refreshState();
            return;
        }
        module.messages = SystemMessage.parse(s);
        module.adapter.notifyDataSetChanged();
        module.refreshState();
    }

    @Override
    public void onFailure(String s) {
        module.refreshState();
    }
}
