package com.dalrator.sdk.ui.module.wallet;

import android.content.Context;

import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

/**
 * Shows the withdrawal history; the empty-list text is set after loading starts.
 */
public class WithdrawRecordModule extends SpotliveModule {

    public WithdrawRecordModule(Context context) {
        super(context);
    }

    @Override
    public void onLoad(ActionEvent actionEvent) {
        setTitle("提现记录");
        loadData();
        setEmptyText("暂无提现记录");
    }
}
