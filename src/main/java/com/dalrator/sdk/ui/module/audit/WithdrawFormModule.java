/*
 * Builds a withdrawal form that collects bank name, card number, account holder and amount. The
 * constructor fixes a shared label width. initModule inflates the layout into the content area,
 * sets the label text, hints, text sizes and the submit button's style, and hands this module to
 * WithdrawSubmitListener. validateInput and saveAccount are package-visible, so that listener,
 * which receives this module, can reach them to check the fields and store the account through
 * SharedPrefs.
 */
package com.dalrator.sdk.ui.module.audit;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.tools.SharedPrefs;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyDialog;

public class WithdrawFormModule extends SpotliveModule {

    AyButton submitButton;

    TextView bankNameTitle;

    TextView bankCardTitle;

    TextView bankUserTitle;

    TextView moneyTitle;

    TextView moneyMax;

    EditText bankNameInput;

    EditText moneyInput;

    EditText bankCardInput;

    EditText bankUserInput;

    /**
     * One LayoutParams object is shared by all four labels, so changing it changes every label's
     * width and gravity.
     */
    LinearLayout.LayoutParams labelParams;

    LinearLayout container;

    /**
     * Three units below the app's base text size, applied to every label, input and the
     * maximum-amount text.
     */
    int textSize = AppConfig.baseTextSize-3;

    public WithdrawFormModule(Context context) {
        super(context);
        // The label column is 9/40 of the screen width, e.g. 1080 * 9 / 40 = 243 px.
        int titleWidth = SpotliveTabBarRootActivity.getScreenWidth()*9/40;
        labelParams = new LinearLayout.LayoutParams(titleWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Right gravity places each label at the right of its slot in the parent layout.
        labelParams.gravity = Gravity.RIGHT;

    }

    @Override
    public void initModule(ActionEvent actionEvent) {
        // Only builds the view; unlike UserAssetListModule, it sets neither the event nor a title.
        buildView();
    }

    private void buildView() {

        // The layout is inflated without a parent and then added to contentLayout with the
        // module's layoutParams.
        container = (LinearLayout) View.inflate(
                context, ResourceIds.getId("R.layout.wuliushijie_tixian"), null);
        contentLayout.addView(container,layoutParams);

        // Each id must refer to a view of the type it is cast to, or the cast throws a
        // ClassCastException.
        bankNameTitle = (TextView) findView(container, ResourceIds.getId("R.id.tixian_bank_name_title"));
        bankCardTitle = (TextView) findView(container, ResourceIds.getId("R.id.tixian_bank_card_title"));
        bankUserTitle = (TextView) findView(container, ResourceIds.getId("R.id.tixian_bank_user_title"));
        moneyTitle = (TextView) findView(container, ResourceIds.getId("R.id.tixian_money_title"));

        bankNameInput = (EditText) findView(container, ResourceIds.getId("R.id.tixian_bank_name"));
        bankCardInput = (EditText) findView(container, ResourceIds.getId("R.id.tixian_bank_card"));
        bankUserInput = (EditText) findView(container, ResourceIds.getId("R.id.tixian_bank_user"));
        moneyInput = (EditText) findView(container, ResourceIds.getId("R.id.tixian_money"));
        moneyMax = (TextView) findView(container, ResourceIds.getId("R.id.tixian_money_max"));

        submitButton = (AyButton) findView(container, ResourceIds.getId("R.id.tixian_submit"));

        moneyMax.setTextSize(textSize);
        bankNameTitle.setTextSize(textSize);
        bankCardTitle.setTextSize(textSize);
        bankUserTitle.setTextSize(textSize);
        moneyTitle.setTextSize(textSize);
        bankNameInput.setTextSize(textSize);
        bankCardInput.setTextSize(textSize);
        bankUserInput.setTextSize(textSize);
        moneyInput.setTextSize(textSize);

        bankNameTitle.setLayoutParams(labelParams);
        bankCardTitle.setLayoutParams(labelParams);
        bankUserTitle.setLayoutParams(labelParams);
        moneyTitle.setLayoutParams(labelParams);
        bankNameTitle.setText("银行名称 : ");
        bankCardTitle.setText("银行卡号 : ");
        bankUserTitle.setText("开户名 : ");
        moneyTitle.setText("提现金额 : ");

        bankNameInput.setHint("请输入");
        bankCardInput.setHint("请输入");
        bankUserInput.setHint("请输入");
        moneyInput.setHint("请输入");

        submitButton.setButtonText("提交申请");
        submitButton.setStyle(ResourceIds.getId("R.drawable.bg_aybutton_orange_wuliushijie"), ResourceIds.getId("R.drawable.lable_unseclect"), Color.BLACK, ThemeColors.highlightColor);
        // The listener receives this module so it can reach the inputs and the helpers below.
        submitButton.setOnClickListener(new WithdrawSubmitListener(this));

    }

    /**
     * The bank-card form's checks: a positive whole amount, then bank name, card number and
     * account holder.
     */
    final boolean validateInput() {
        // Any text that is not a whole number leaves money at 0 and is reported as a missing
        // amount. This covers empty text, a decimal such as 12.5, and numbers beyond int range.
        int money = 0;
        try {
            money = Integer.parseInt(moneyInput.getText().toString());
        } catch (Exception ignored) {
            // ignore
        }
        // Zero and negative amounts, such as -5, are rejected the same way.
        if (money <= 0) {
            new AyDialog(context).show("温馨提示", "请输入提现金额");
            return false;
        }
        // Only empty strings are rejected, so a field holding a single space passes.
        if (bankNameInput.getText().toString().equals("") || bankCardInput.getText().toString().equals("")
                || bankUserInput.getText().toString().equals("")) {
            new AyDialog(context).show("温馨提示", "请输入账户信息");
            return false;
        }
        // Reached only when the amount is positive and all three account fields are non-empty.
        return true;
    }

    /**
     * Keeps the account under the bank-card form's keys, which that form fills in again.
     */
    final void saveAccount() {
        // saveAccount does no checking itself and stores the text as typed, so callers that want
        // only valid data must run validateInput first.
        SharedPrefs.saveString("F_userNameKey", bankUserInput.getText().toString());
        SharedPrefs.saveString("F_IdKey", bankCardInput.getText().toString());
        SharedPrefs.saveString("F_bankNameKey", bankNameInput.getText().toString());
    }

}
