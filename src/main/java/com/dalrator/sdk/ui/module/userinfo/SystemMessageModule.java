/*
 * Shows system messages in a refreshable list. initModule adds the list and adapter, then starts a
 * FetchPageTask whose SystemMessageLoadListener replaces messages with the parsed reply and calls
 * refreshState. onModuleDestroy cancels that task. The adapter reads the messages field on every
 * call, so swapping the list and notifying is enough to redraw it.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.pay.TimeFormatter;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.task.FetchPageTask;
import com.dalrator.sdk.ui.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageModule extends SpotliveModule {

    SystemMessageAdapter adapter;
    /**
     * Starts empty, so getCount works before any reply arrives; the load listener replaces it
     * wholesale.
     */
    List messages;
    FetchPageTask loadTask;

    public SystemMessageModule(Context context) {
        super(context);

        listView = new RefreshListView(context);
        messages = new ArrayList();
    }

    @Override
    public void initModule(ActionEvent ev) {
        setTitle("系统消息");
        initList();
        loadMessages();
    }

    private void initList() {
        contentLayout.addView(listView, layoutParams);

        adapter = new SystemMessageAdapter();
        listView.bindAdapter(adapter);
    }

    /**
     * The task is kept in loadTask, so onModuleDestroy can cancel a fetch that is still running.
     */
    private void loadMessages() {
        loadTask = new FetchPageTask(context);
        loadTask.setCallback(new SystemMessageLoadListener(this));
        loadTask.execute(new String[] {
            });
    }

    class SystemMessageHolder {
        TextView timeView;
        TextView msgView;
    }

    class SystemMessageAdapter extends BaseAdapter {

        public int getCount() {
            return messages.size();
        }

        /**
         * Returns the position, not the message.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            SystemMessageHolder holder;
            // Text sizes and colors are set only when a row is first inflated; recycled rows keep
            // them.
            if (convertView == null) {
                holder = new SystemMessageHolder();
                convertView = View.inflate(context, ResourceIds.getId("R.layout.userinfo_sysmsg_item"), null);
                holder.timeView = (TextView) convertView.findViewById(ResourceIds.getId("R.id.userinfo_sysmsg_time"));
                holder.msgView = (TextView) convertView.findViewById(ResourceIds.getId("R.id.userinfo_sysmsg_msg"));
                holder.timeView.setTextSize(AppConfig.textSize - 3);
                holder.msgView.setTextSize(AppConfig.textSize - 2);
                holder.timeView.setTextColor(ThemeColors.textColor);
                holder.msgView.setTextColor(ThemeColors.textColor);
                convertView.setTag(holder);
            } else {
                holder = (SystemMessageHolder) convertView.getTag();
            }
            SystemMessage sysMsg = (SystemMessage) messages.get(position);
            holder.timeView.setText(TimeFormatter.formatTime(sysMsg.createTime));
            // An empty review hides the reply line. Visibility is set both ways because rows are
            // reused, and a hidden row would otherwise stay hidden. A null review is not empty
            // here, so the line shows.
            if ("".equals(sysMsg.review)) {
                holder.msgView.setVisibility(View.GONE);
            } else {
                holder.msgView.setVisibility(View.VISIBLE);
                holder.msgView.setText(sysMsg.review);
            }
            return convertView;
        }
    }

    @Override
    public void onModuleDestroy() {
        super.onModuleDestroy();
        AppEngine.cancelTask(loadTask);
    }

    /**
     * Called after every load result. Shows the "no messages" text when messages is null or empty,
     * and hides it otherwise.
     */
    final void refreshState() {
        if (messages != null && messages.size() > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
            setEmptyText("暂无消息");
        }
    }

}
