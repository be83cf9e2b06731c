/*
 * Tests the wallet pages of the driver edition with a logged-in seed driver. It covers the wallet
 * page and its three links, the Alipay and bank card withdrawal forms with their input checks and
 * kept account data, and the two record lists. open() builds a page by type number alone, and
 * opened() takes the page started next by a tap. So each assertion after a click reads the page
 * that click started.
 */
package com.dalrator.sdk.ui.module.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.tools.SharedPrefs;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.userinfo.UserSteps;
import com.dalrator.sdk.ui.stage.page.StagePage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    @Rule
    public TestServer server = new TestServer();

    private Activity main;

    @Before
    public void setUp() throws Exception {
        main = AppRunner.start(server, "driver");
        UserSteps.login(main, "13800000002");
    }

    /**
     * Item and parent ids are null, so the page is chosen by its type number only.
     */
    private SpotliveModule open(int type) throws Exception {
        return AppRunner.open(main, null, null, type, "", null);
    }

    /**
     * Returns the module of the next StagePage started, so it must be called once for each page a
     * tap starts.
     */
    private static SpotliveModule opened() throws Exception {
        return AppRunner.next(StagePage.class).getCurrentModule();
    }

    @Test
    public void walletOpensWithdrawalAndRecords() throws Exception {
        WalletModule wallet = (WalletModule) open(100000081);
        // A new driver has no amount to withdraw, shown as zero.
        assertTrue(AppRunner.texts(wallet).contains("可提现金额\n¥0"));
        assertEquals("收支明细\n提现记录\n", UserSteps.rows(wallet.functionList));
        UserSteps.click(wallet.withdrawButton);
        assertTrue(opened() instanceof AlipayWithdrawModule);
        UserSteps.tap(wallet.functionList, 0);
        assertEquals(IncomeDetailModule.class, opened().getClass());
        UserSteps.tap(wallet.functionList, 1);
        assertTrue(opened() instanceof WithdrawRecordModule);
    }

    @Test
    public void alipayFormChecksAndKeepsTheAccount() throws Exception {
        AlipayWithdrawModule form = (AlipayWithdrawModule) open(100000084);
        UserSteps.click(form.submitButton);
        assertTrue(UserSteps.dialog().contains("请输入提现金额"));
        // 50.5 is refused with the same amount message as an empty field, while 50 gets past the
        // amount check.
        form.moneyInput.setText("50.5");
        UserSteps.click(form.submitButton);
        assertTrue(UserSteps.dialog().contains("请输入提现金额"));
        form.moneyInput.setText("50");
        UserSteps.click(form.submitButton);
        assertTrue(UserSteps.dialog().contains("请输入账户信息"));
        // Checks run amount first, then account: an empty amount is reported even after the
        // account is filled in.
        form.alipayIdInput.setText("lisi@example.com");
        form.alipayNameInput.setText("李四");
        form.moneyInput.setText("");
        UserSteps.click(form.submitButton);
        assertTrue(UserSteps.dialog().contains("请输入提现金额"));
        form.moneyInput.setText("50");
        UserSteps.click(form.submitButton);
        // A complete form finishes its page's activity.
        assertTrue(((Activity) form.getContext()).isFinishing());

        form = (AlipayWithdrawModule) open(100000084);
        // The Alipay account from the submit above is kept and filled into the next form.
        assertEquals("lisi@example.com", form.alipayIdInput.getText().toString());
        UserSteps.click(form.changeIdButton);
        // changeIdButton empties both account fields, so their joined text is empty.
        assertEquals("", form.alipayIdInput.getText().toString() + form.alipayNameInput.getText());
        UserSteps.click(form.switchButton);
        assertTrue(opened() instanceof BankCardWithdrawModule);
    }

    @Test
    public void bankCardFormChecksAndKeepsTheAccount() throws Exception {
        BankCardWithdrawModule form = (BankCardWithdrawModule) open(100000085);
        form.moneyInput.setText("100");
        form.userNameInput.setText("李四");
        form.idInput.setText("6222000011112222");
        form.bankNameInput.setText(""); // an account kept by an earlier form fills it in
        UserSteps.click(form.submitButton);
        assertTrue(UserSteps.dialog().contains("请输入账户信息"));
        form.bankNameInput.setText("工商银行");
        form.regionInput.setText("北京");
        form.branchInput.setText("东城支行");
        UserSteps.click(form.submitButton);
        assertTrue(((Activity) form.getContext()).isFinishing());
        // After a bank card submit, the card number is kept in SharedPrefs under F_IdKey.
        assertEquals("6222000011112222", SharedPrefs.getString("F_IdKey", ""));

        form = (BankCardWithdrawModule) open(100000085);
        // The reopened form fills the bank name in from the kept account.
        assertEquals("工商银行", form.bankNameInput.getText().toString());
        UserSteps.click(form.switchButton);
        assertTrue(opened() instanceof AlipayWithdrawModule);
    }

    @Test
    public void recordsShowWhatTheServerKeeps() throws Exception {
        final IncomeDetailModule income = (IncomeDetailModule) open(100000083);
        // A driver without income sees the empty text once the load finishes.
        AppRunner.await(() -> AppRunner.texts(income).contains("暂无记录"));

        final WithdrawRecordModule withdrawals = (WithdrawRecordModule) open(100000086);
        // Waits until the withdrawal records have arrived from the server before reading the rows.
        AppRunner.await(() -> withdrawals.records.size() > 0);
        String rows = UserSteps.rows(withdrawals.listView);
        // A record row shows the target, the signed amount with two decimals and the finance
        // serial number.
        assertTrue(rows, rows.contains("提现到支付宝\n-200.00\n财务流水号: TX20261201\n"));
    }
}
