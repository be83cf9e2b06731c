/*
 * Shows a withdrawal form for an Alipay account, with an amount, an account ID and an account
 * name. The constructor reads the last saved ID and name from SharedPrefs. initModule then
 * inflates the layout, fills the labels, pre-fills the saved values and attaches the click
 * listeners. On submit, AlipaySubmitListener calls validateInput, which copies the entered values
 * into fields, then saveAccount, which writes them to SharedPrefs only if they differ from what
 * was loaded, and then closes the page. buildViews must run before fillTexts and bindListeners,
 * because both use the view fields it assigns.
 */
package com.dalrator.sdk.ui.module.wallet;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.tools.SharedPrefs;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyDialog;
import com.dalrator.sdk.ui.view.EditText_Login;
import com.dalrator.sdk.ui.view.TextView_Login;

public class AlipayWithdrawModule extends SpotliveModule {
    /**
     * The view fields stay null until buildViews assigns them in initModule. The listeners in this
     * package reach the two account inputs directly through these fields.
     */
    EditText_Login moneyInput;
    EditText_Login alipayIdInput;
    EditText_Login alipayNameInput;
    TextView_Login tipText;
    TextView_Login switchButton;
    TextView_Login changeIdButton;
    TextView_Login moneyTitle;
    TextView_Login alipayIdTitle;
    TextView_Login alipayNameTitle;
    AyButton submitButton;
    LinearLayout container;

    /**
     * The account as read from SharedPrefs in the constructor. saveAccount compares the entered
     * values against these to skip writes that change nothing.
     */
    String savedAlipayId = "";
    String savedAlipayName = "";
    /**
     * The entered values, set by validateInput and read by saveAccount.
     */
    String alipayId = "";
    String alipayName = "";
    /**
     * The last parsed amount. It is 0 when the field is empty or does not hold a whole number.
     */
    int money = 0;
    /**
     * One font size is shared by every label, input and button on this form, three points below
     * the app's base size.
     */
    int textSize = AppConfig.baseTextSize - 3;

    public AlipayWithdrawModule(Context context) {
        super(context);
        // SharedPrefs is initialised with this context before loadSavedAccount reads from it.
        SharedPrefs.init(context);
        loadSavedAccount();
    }

    @Override
    public void initModule(ActionEvent actionEvent) {
        setTitle("提现到支付宝");
        buildViews();
        fillTexts();
        bindListeners();
    }

    /**
     * This runs after buildViews. If it ran earlier, the button fields would still be null.
     */
    private void bindListeners() {
        switchButton.setOnClickListener(new AlipaySwitchListener(this));
        submitButton.setOnClickListener(new AlipaySubmitListener(this));
        changeIdButton.setOnClickListener(new AlipayChangeAccountListener(this));
    }

    /**
     * Returns false and shows a dialog if the amount is zero or negative or either account field is empty.
     * When it returns true, money, alipayId and alipayName hold the entered values for
     * saveAccount. parseInt accepts whole numbers only: "50" parses, while "50.5" or "" throws,
     * and the exception is swallowed.
     */
    final boolean validateInput() {
        try {
            money = Integer.parseInt(moneyInput.getText().toString());
        } catch (Exception ignored) {
            money = 0;
        }

        if (money <= 0) {
            new AyDialog(context).show("温馨提示", "请输入提现金额");
            return false;
        }

        // The account fields are read only after the amount passes, so a failed amount check
        // leaves alipayId and alipayName as they were.
        alipayId = alipayIdInput.getText().toString();
        alipayName = alipayNameInput.getText().toString();

        // Only an exact empty string counts as missing, so a single space passes as a valid ID or
        // name.
        if (alipayId.equals("") || alipayName.equals("")) {
            new AyDialog(context).show("温馨提示", "请输入账户信息");
            return false;
        }

        return true;
    }

    /**
     * This must follow a true result from validateInput, which fills alipayId and alipayName. If
     * either value differs, both keys are rewritten. For example, saved ID "a" and name "b" with
     * entered "a" and "c" writes both keys, while entered "a" and "b" writes nothing.
     */
    final void saveAccount() {
        if (!alipayId.equals(savedAlipayId) || !alipayName.equals(savedAlipayName)) {
            SharedPrefs.saveString("wlsj_alipayIdKey", alipayId);
            SharedPrefs.saveString("wlsj_alipayNameKey", alipayName);
        }
    }

    private void loadSavedAccount() {
        // These are the same keys that saveAccount writes. "" is the fallback when nothing was
        // saved, which leaves the inputs blank.
        savedAlipayId = SharedPrefs.getString("wlsj_alipayIdKey", "");
        savedAlipayName = SharedPrefs.getString("wlsj_alipayNameKey", "");
    }

    private void buildViews() {
        // Inflates the form layout and adds it to the inherited content area.
        container = (LinearLayout) View.inflate(context, ResourceIds.getId("R.layout.wlsj_cash2alipay"), null);
        contentLayout.addView(container, layoutParams);
        // Each cast assumes the layout declares that view type under this id. A mismatch throws
        // ClassCastException here.
        moneyTitle = (TextView_Login) findView(container, ResourceIds.getId("R.id.wlsj_2alipay_money_title"));
        moneyInput = (EditText_Login) findView(container, ResourceIds.getId("R.id.wlsj_2alipay_money"));
        alipayIdTitle = (TextView_Login) findView(container, ResourceIds.getId("R.id.wlsj_2alipay_id_title"));
        alipayIdInput = (EditText_Login) findView(container, ResourceIds.getId("R.id.wlsj_2alipay_id"));
        changeIdButton = (TextView_Login) findView(container, ResourceIds.getId("R.id.wlsj_2alipay_id_change"));
        alipayNameTitle = (TextView_Login) findView(container, ResourceIds.getId("R.id.wlsj_2alipay_name_title"));
        alipayNameInput = (EditText_Login) findView(container, ResourceIds.getId("R.id.wlsj_2alipay_name"));
        tipText = (TextView_Login) findView(container, ResourceIds.getId("R.id.wlsj_2alipay_tishi"));
        submitButton = (AyButton) findView(container, ResourceIds.getId("R.id.wlsj_2alipay_submit"));
        switchButton = (TextView_Login) findView(container, ResourceIds.getId("R.id.wlsj_2alipay_switch"));

        // The button style depends on the app
        if (AppConfig2.appId.equals("55b88180ed496")) {
            // The two branches differ only in the first drawable: red for this app id, orange for
            // all others. The other style arguments are the same.
            submitButton.setStyle(
                    ResourceIds.getId("R.drawable.bg_aybutton_red_wuliushijie"),
                    ResourceIds.getId("R.drawable.bg_aybutton_white_wuliushijie"),
                    Color.BLACK,
                    ThemeColors.buttonBorder);
        } else {
            submitButton.setStyle(
                    ResourceIds.getId("R.drawable.bg_aybutton_orange_wuliushijie"),
                    ResourceIds.getId("R.drawable.bg_aybutton_white_wuliushijie"),
                    Color.BLACK,
                    ThemeColors.buttonBorder);
        }

        moneyTitle.setTextSize(textSize);
        alipayIdTitle.setTextSize(textSize);
        alipayNameTitle.setTextSize(textSize);
        tipText.setTextSize(textSize);
        submitButton.setTextSize(textSize);
        switchButton.setTextSize(textSize);
        changeIdButton.setTextSize(textSize);
        moneyInput.setTextSize(textSize);
        alipayIdInput.setTextSize(textSize);
        alipayNameInput.setTextSize(textSize);
        // Input text uses the theme's primary colour, while the two tappable text links use the
        // accent colour.
        alipayIdInput.setTextColor(ThemeColors.primaryText);
        alipayNameInput.setTextColor(ThemeColors.primaryText);
        tipText.setTextColor(Color.GRAY);
        changeIdButton.setTextColor(ThemeColors.accent);
        switchButton.setTextColor(ThemeColors.accent);
        // The tip is hidden, so the text that fillTexts puts in it stays unseen unless its
        // visibility is changed.
        tipText.setVisibility(View.GONE);
        moneyInput.setHintTextColor(ThemeColors.hint);
        alipayIdInput.setHintTextColor(ThemeColors.hint);
        alipayNameInput.setHintTextColor(ThemeColors.hint);
        // This hint is text only. validateInput rejects only a zero or negative amount.
        moneyInput.setHint("每日提现不能超过10000元");
    }

    private void fillTexts() {
        moneyTitle.setText("提现金额:");
        alipayIdTitle.setText("支付宝账号:");
        alipayNameTitle.setText("支付宝姓名:");
        tipText.setText("小提示: 少于200元的提现15个自然日内限1次哦");
        submitButton.setText("提交");
        switchButton.setText("提现到储蓄卡");
        changeIdButton.setText("更改");
        // Pre-fills the saved account, so submitting it unchanged makes saveAccount write nothing.
        alipayIdInput.setText(savedAlipayId);
        alipayNameInput.setText(savedAlipayName);
    }
}
