/*
 * Shows a withdrawal form for a bank card, with an amount, account holder name, card number, bank
 * name, region and branch. The constructor loads the five saved account values from SharedPrefs.
 * initModule inflates the layout, styles it, fills labels and hints, pre-fills the saved values
 * and attaches the switch and submit listeners. BankCardSubmitListener runs validateInput, which
 * copies the inputs into fields, then saveAccount, which rewrites all five keys when any value
 * changed, and then closes the page. The view fields are null until buildViews runs, so fillTexts
 * and bindListeners must follow it.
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

public class BankCardWithdrawModule extends SpotliveModule {
    /**
     * The view fields stay null until buildViews assigns them during initModule.
     */
    EditText_Login moneyInput;
    EditText_Login userNameInput;
    EditText_Login idInput;
    EditText_Login bankNameInput;
    EditText_Login regionInput;
    EditText_Login branchInput;
    TextView_Login tipText;
    TextView_Login switchButton;
    TextView_Login moneyTitle;
    TextView_Login userNameTitle;
    TextView_Login idTitle;
    TextView_Login bankNameTitle;
    TextView_Login regionTitle;
    TextView_Login branchTitle;
    AyButton submitButton;
    LinearLayout container;

    /**
     * The saved account values from SharedPrefs. loadSavedAccount sets them once in the
     * constructor, and saveAccount compares the entered values against them.
     */
    String savedUserName;
    String savedId;
    String savedBankName;
    String savedRegion;
    String savedBranch;
    /**
     * The entered values. They are null until validateInput fills them, so saveAccount must only
     * run after validateInput has returned true.
     */
    String userName;
    String id;
    String bankName;
    String region;
    String branch;
    /**
     * The font size for titles and buttons, three points below the base size. The inputs use one
     * point less than this.
     */
    int textSize = AppConfig.baseTextSize - 3;
    /**
     * The last parsed amount. It is 0 after an empty or non-integer entry.
     */
    int money = 0;

    public BankCardWithdrawModule(Context context) {
        super(context);
        // SharedPrefs is initialised here because loadSavedAccount reads through it right after.
        SharedPrefs.init(context);
        loadSavedAccount();
    }

    @Override
    public void initModule(ActionEvent actionEvent) {
        setTitle("提现到银行卡");
        buildViews();
        fillTexts();
        bindListeners();
    }

    /**
     * Only two listeners are attached, because this form has no control that clears the account
     * fields.
     */
    private void bindListeners() {
        switchButton.setOnClickListener(new BankCardSwitchListener(this));
        submitButton.setOnClickListener(new BankCardSubmitListener(this));
    }

    /**
     * Returns false and shows a dialog if the amount is not positive or a required field is empty. region
     * and branch are read but not required. parseInt accepts whole numbers only, and a failed
     * parse is swallowed.
     */
    final boolean validateInput() {
        try {
            // For example, "200" gives 200, and "-5" gives -5, which fails the check below. "1e3"
            // or "" throw and leave the amount at 0.
            money = Integer.parseInt(moneyInput.getText().toString());
        } catch (Exception ignored) {
            money = 0;
        }

        if (money <= 0) {
            new AyDialog(context).show("温馨提示", "请输入提现金额");
            return false;
        }

        // Region and branch are read here as well, even when empty, so that saveAccount can
        // compare and store them.
        userName = userNameInput.getText().toString();
        id = idInput.getText().toString();
        bankName = bankNameInput.getText().toString();
        region = regionInput.getText().toString();
        branch = branchInput.getText().toString();

        // Only an exact empty string counts as missing, so whitespace passes.
        if (userName.equals("") || id.equals("") || bankName.equals("")) {
            new AyDialog(context).show("温馨提示", "请输入账户信息");
            return false;
        }

        return true;
    }

    final void saveAccount() {
        // The saved values sit on the left of each comparison, so they must be non-null. The
        // entered values come from validateInput. For example, changing only the branch from "A"
        // to "B" rewrites all five keys, while resubmitting the pre-filled values writes none.
        if (!savedUserName.equals(userName) || !savedId.equals(id) || !savedBankName.equals(bankName)
                || !savedRegion.equals(region) || !savedBranch.equals(branch)) {
            SharedPrefs.saveString("F_userNameKey", userName);
            SharedPrefs.saveString("F_IdKey", id);
            SharedPrefs.saveString("F_bankNameKey", bankName);
            SharedPrefs.saveString("F_regionKey", region);
            SharedPrefs.saveString("F_branchKey", branch);
        }
    }

    private void loadSavedAccount() {
        // These keys match the ones saveAccount writes. Each falls back to "" when absent.
        savedUserName = SharedPrefs.getString("F_userNameKey", "");
        savedId = SharedPrefs.getString("F_IdKey", "");
        savedBankName = SharedPrefs.getString("F_bankNameKey", "");
        savedRegion = SharedPrefs.getString("F_regionKey", "");
        savedBranch = SharedPrefs.getString("F_branchKey", "");
    }

    private void buildViews() {
        // Inflates the bank card layout and adds it to the inherited content area.
        container = (LinearLayout) View.inflate(context, ResourceIds.getId("R.layout.wlsj_cash2yinlian"), null);
        contentLayout.addView(container, layoutParams);
        // Each cast assumes the layout declares that view type under the id. Otherwise a
        // ClassCastException is thrown here.
        moneyTitle = (TextView_Login) findView(container, ResourceIds.getId("R.id.wlsj_2yinlian_money_title"));
        userNameTitle = (TextView_Login) findView(container, ResourceIds.getId("R.id.wlsj_2yinlian_user_name_title"));
        idTitle = (TextView_Login) findView(container, ResourceIds.getId("R.id.wlsj_2yinlian_id_title"));
        bankNameTitle = (TextView_Login) findView(container, ResourceIds.getId("R.id.wlsj_2yinlian_bank_name_title"));
        regionTitle = (TextView_Login) findView(container, ResourceIds.getId("R.id.wlsj_2yinlian_account_region_title"));
        branchTitle = (TextView_Login) findView(container, ResourceIds.getId("R.id.wlsj_2yinlian_account_branch_title"));
        tipText = (TextView_Login) findView(container, ResourceIds.getId("R.id.wlsj_2yinlian_money_title"));
        switchButton = (TextView_Login) findView(container, ResourceIds.getId("R.id.wlsj_2yinlian_account_branch_title"));
        moneyInput = (EditText_Login) findView(container, ResourceIds.getId("R.id.wlsj_2yinlian_money"));
        userNameInput = (EditText_Login) findView(container, ResourceIds.getId("R.id.wlsj_2yinlian_user_name"));
        idInput = (EditText_Login) findView(container, ResourceIds.getId("R.id.wlsj_2yinlian_id"));
        bankNameInput = (EditText_Login) findView(container, ResourceIds.getId("R.id.wlsj_2yinlian_bank_name"));
        regionInput = (EditText_Login) findView(container, ResourceIds.getId("R.id.wlsj_2yinlian_account_region"));
        branchInput = (EditText_Login) findView(container, ResourceIds.getId("R.id.wlsj_2yinlian_account_branch"));
        // tipText and switchButton are bound here to their own ids. The styling, texts and
        // listener below use these views.
        tipText = (TextView_Login) findView(container, ResourceIds.getId("R.id.wlsj_2yinlian_tishi"));
        submitButton = (AyButton) findView(container, ResourceIds.getId("R.id.wlsj_2yinlian_submit"));
        switchButton = (TextView_Login) findView(container, ResourceIds.getId("R.id.wlsj_2yinlian_switch"));

        // The button style depends on the app
        if (AppConfig2.appId.equals("55b88180ed496")) {
            // This follows the same style rule as the Alipay form: a red first drawable for this
            // app id and orange otherwise. The other style arguments match.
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

        // Each input is one point smaller than its title. For example, with a base size of 16,
        // titles get 13 and inputs get 12.
        moneyTitle.setTextSize(textSize);
        moneyInput.setTextSize(textSize - 1);
        moneyInput.setHintTextColor(ThemeColors.hint);
        moneyInput.setTextColor(ThemeColors.primaryText);
        userNameTitle.setTextSize(textSize);
        userNameInput.setTextSize(textSize - 1);
        userNameInput.setHintTextColor(ThemeColors.hint);
        userNameInput.setTextColor(ThemeColors.primaryText);
        idTitle.setTextSize(textSize);
        idInput.setTextSize(textSize - 1);
        idInput.setHintTextColor(ThemeColors.hint);
        idInput.setTextColor(ThemeColors.primaryText);
        bankNameTitle.setTextSize(textSize);
        bankNameInput.setTextSize(textSize - 1);
        bankNameInput.setHintTextColor(ThemeColors.hint);
        bankNameInput.setTextColor(ThemeColors.primaryText);
        regionTitle.setTextSize(textSize);
        regionInput.setTextSize(textSize - 1);
        regionInput.setHintTextColor(ThemeColors.hint);
        regionInput.setTextColor(ThemeColors.primaryText);
        branchTitle.setTextSize(textSize);
        branchInput.setTextSize(textSize - 1);
        branchInput.setHintTextColor(ThemeColors.hint);
        branchInput.setTextColor(ThemeColors.primaryText);
        tipText.setTextSize(textSize);
        submitButton.setTextSize(textSize);
        switchButton.setTextSize(textSize);
        tipText.setTextColor(Color.GRAY);
        switchButton.setTextColor(ThemeColors.accent);
        // The tip is hidden, so its text from fillTexts stays unseen unless its visibility
        // changes.
        tipText.setVisibility(View.GONE);
    }

    /**
     * Hints are set before the saved values. A hint shows only where the saved value is empty, as
     * on first use.
     */
    private void fillTexts() {
        moneyTitle.setText("提现金额");
        moneyInput.setHint("每日提现不能超过10000元");
        userNameTitle.setText("开户人姓名");
        userNameInput.setHint("请输入开户人姓名");
        userNameInput.setText(savedUserName);
        idTitle.setText("银行卡号");
        idInput.setHint("请输入银行卡号");
        idInput.setText(savedId);
        bankNameTitle.setText("开户银行");
        bankNameInput.setHint("请输入开户银行详细信息，否则影响到账");
        bankNameInput.setText(savedBankName);
        regionTitle.setText("开户地区");
        regionInput.setHint("请输入开户地区");
        regionInput.setText(savedRegion);
        branchTitle.setText("开户支行");
        branchInput.setHint("请输入开户支行");
        branchInput.setText(savedBranch);
        tipText.setText("小提示: 请输入开户银行详细信息，否则影响到账");
        submitButton.setText("提交");
        // The label names the other withdrawal form. BankCardSwitchListener opens another module
        // and closes this one.
        switchButton.setText("提现到支付宝");
    }
}
