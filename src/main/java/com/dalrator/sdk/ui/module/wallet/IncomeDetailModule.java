/*
 * Shows a pull-to-refresh list of the user's wallet records of one type, fetched from the server.
 * initModule puts the list in the content area, binds TransactionAdapter and a
 * RecordRefreshListener, then calls loadData. loadData's RecordTask posts a JSON body holding
 * recordType to the wallet records URL, and RecordLoadListener receives the result and fills
 * records. The adapter draws each row from records, which must hold TransactionRecord objects.
 * Subclasses such as WithdrawRecordModule change recordType in their constructor, before
 * initModule reads it.
 */
package com.dalrator.sdk.ui.module.wallet;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.broker.request.JsonBodyRequest;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.engine.model.ApiResponse;
import com.dalrator.sdk.pay.TimeFormatter;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.task.HttpTask;
import com.dalrator.sdk.ui.view.RefreshListView;
import com.dalrator.sdk.ui.view.TextView_Login;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class IncomeDetailModule extends SpotliveModule {
    TransactionAdapter adapter;
    /**
     * A raw list shared by the adapter and the load callback. It starts empty, so the list shows
     * no rows until data arrives.
     */
    List records;
    /** The kind of records the server lists for this screen: "income" here, "withdraw" for the withdrawal records. */
    String recordType = "income";
    /**
     * The title and amount use two points below the base size. The order number and time use two
     * points less again.
     */
    int textSize = AppConfig.baseTextSize - 2;

    public IncomeDetailModule(Context context) {
        super(context);
        // Created in the constructor so it already exists when initModule adds it to the layout.
        listView = new RefreshListView(context);
        records = new ArrayList();
    }

    @Override
    public void initModule(ActionEvent actionEvent) {
        setTitle("收支明细");
        if (listView != null) {
            listView.setHeaderDividersEnabled(false);
        }
        contentLayout.addView(listView, layoutParams);
        // The adapter and the refresh listener are in place before loadData starts the request.
        adapter = new TransactionAdapter(context);
        listView.bindAdapter(adapter);
        listView.setOnRefreshListener(new RecordRefreshListener(this));
        loadData();
        // The empty-list text is set after loading starts. WithdrawRecordModule replaces it after
        // calling this method.
        setEmptyText("暂无记录");
    }

    /**
     * Asks the server for the user's records of recordType; RecordLoadListener fills records.
     */
    @Override
    public void loadData() {
        // recordType is read here rather than in the constructor, so a value that a subclass sets
        // after super(context) is the one sent.
        RecordTask task = new RecordTask(context, recordType);
        task.setCallback(new RecordLoadListener(this));
        task.execute(new String[0]);
    }

    static class RecordTask extends HttpTask {
        String type;

        RecordTask(Context context, String type) {
            super(context);
            this.type = type;
        }

        @Override
        protected ApiResponse request(String... params) {
            // The body holds one key, for example {"type":"income"} or {"type":"withdraw"}. A
            // JSONException is only printed, and the request is still sent.
            JSONObject body = new JSONObject();
            try {
                body.put("type", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpPost post = new HttpPost(AppConfig.walletRecordsUrl);
            new JsonBodyRequest(body).decorate(post, null);
            // The request is sent through AppEngine with the module's context, and its ApiResponse
            // becomes this task's result.
            return AppEngine.execute(post, context);
        }
    }

    /**
     * Keeps a row's four text views in the row's tag, so a recycled row skips findViewById.
     */
    class TransactionViewHolder {
        TextView_Login titleView;
        TextView_Login moneyView;
        TextView_Login orderView;
        TextView_Login timeView;
    }

    class TransactionAdapter extends BaseAdapter {
        Context context;

        public TransactionAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every position reports id 0, so rows carry no distinct ids.
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TransactionViewHolder holder;
            // Sizes and colours are set only on a newly inflated row; a recycled row keeps them,
            // so only the texts are rebound below. For example, a base size of 16 gives the title
            // and amount 14, and the order number and time 12.
            if (convertView == null) {
                holder = new TransactionViewHolder();
                convertView = View.inflate(context, ResourceIds.getId("R.layout.wlsj_payment"), null);
                holder.titleView = (TextView_Login) convertView.findViewById(ResourceIds.getId("R.id.wlsj_payment_name"));
                holder.moneyView = (TextView_Login) convertView.findViewById(ResourceIds.getId("R.id.wlsj_payment_money"));
                holder.orderView = (TextView_Login) convertView.findViewById(ResourceIds.getId("R.id.wlsj_payment_order"));
                holder.timeView = (TextView_Login) convertView.findViewById(ResourceIds.getId("R.id.wlsj_payment_time"));
                holder.titleView.setTextSize(textSize);
                holder.moneyView.setTextSize(textSize);
                holder.orderView.setTextSize(textSize - 2);
                holder.timeView.setTextSize(textSize - 2);
                holder.orderView.setTextColor(Color.GRAY);
                holder.timeView.setTextColor(Color.GRAY);
                convertView.setTag(holder);
            } else {
                holder = (TransactionViewHolder) convertView.getTag();
            }

            // Throws ClassCastException if records holds anything other than a TransactionRecord.
            TransactionRecord record = (TransactionRecord) records.get(position);
            holder.titleView.setText(record.title);
            // The amount string is shown exactly as received, with no formatting.
            holder.moneyView.setText(record.money);
            holder.orderView.setText("财务流水号: " + record.orderNo);
            // time stays a String and is passed to TimeFormatter.formatTime for display.
            holder.timeView.setText(TimeFormatter.formatTime(record.time));
            return convertView;
        }
    }

    /**
     * A plain holder for one record, filled from the server response; all four fields are strings.
     */
    class TransactionRecord {
        public String orderNo;
        public String money;
        public String title;
        public String time;
    }
}
