package com.dalrator.sdk.ui.module.wallet;

import android.content.Context;

import com.dalrator.sdk.engine.event.ActionEvent;

/**
 * Shows the withdrawal history: the income list of IncomeDetailModule over the "withdraw" records;
 * the empty-list text is set after loading starts.
 */
public class WithdrawRecordModule extends IncomeDetailModule {

    public WithdrawRecordModule(Context context) {
        super(context);
        recordType = "withdraw";
    }

    @Override
    public void initModule(ActionEvent actionEvent) {
        super.initModule(actionEvent);
        setTitle("提现记录");
        setEmptyText("暂无提现记录");
    }
}
