/*
 * Covers bidding against the test server through the audit steps. A driver finds nearby goods and
 * bids, and the shipper accepts a bid and pays for the order with insurance. Refused bids show
 * their reasons, and a driver lists the goods he bid on. Each test starts with an edition string,
 * logs in by phone number and opens a page by item, parent, type, theme and layout ids. Because
 * the requests finish asynchronously, it awaits list counts or dialog texts, then checks server
 * state directly through AuditSteps.ask, which returns the raw JSON body.
 */
package com.dalrator.sdk.ui.module.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.ui.stage.page.StagePage;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Nearby orders, bidding, my goods and their bids, paying the accepted bid. */
@RunWith(RobolectricTestRunner.class)
public class BiddingJobsTest {
    @Rule
    public TestServer server = new TestServer();

    /** A driver sees the goods near him, opens one and bids on it. */
    @Test
    public void driverFindsNearbyGoodsAndBids() throws Exception {
        Activity main = AuditSteps.start(server, "audit,driver");
        AuditSteps.login(main, "13800000002");
        // The nearby order list: item 16 under parent 10, with type 1, theme 10 and layout 38.
        NearbyOrderModule nearby = (NearbyOrderModule) AuditSteps.open(main, 16L, 10L, 1, "10", 38L);
        AppRunner.await(() -> nearby.adapter.getCount() == 1);
        // Builds the first row through the adapter, to read its texts and then click it.
        View row = nearby.adapter.getView(0, null, nearby.listView);
        String shown = AppRunner.texts(row);
        assertTrue(shown, shown.contains("中型货车 - 普通货物 , 北京市东城区 - 北京市海淀区"));
        assertTrue(shown, shown.contains("2.0吨 , 6方 , 北京"));

        row.performClick();
        BiddingModule bid = (BiddingModule) AppRunner.next(StagePage.class).getCurrentModule();
        AppRunner.await(() -> bid.nameText.getText().length() > 0);
        String page = AppRunner.texts(bid);
        assertTrue(page, page.contains("张三先生") && page.contains("13800000001") && page.contains("14公里"));
        bid.priceInput.setText("350");
        // tap runs the main looper first, so queued work finishes before the click.
        AuditSteps.tap(bid.submitButton);
        AppRunner.await(() -> AuditSteps.dialog().contains("竞标成功"));
        // Fetches the bid list of goods 31 straight from the server to check the stored price.
        String bids = AuditSteps.ask(main, AppConfig.bidListUrl + "?pid=31", null);
        assertTrue(bids, bids.contains("\"price\": 350.0"));
        // the owner (张三) is 普通会员: 3/1000 of the goods value 5万元 is the insurance fee
        assertTrue(bids, bids.contains("\"price\": 150,"));
    }

    /** The shipper opens his goods, accepts a driver's bid, places the order and pays bid + insurance. */
    @Test
    public void shipperAcceptsBidAndOrders() throws Exception {
        Activity main = AuditSteps.start(server, "audit");
        AuditSteps.login(main, "13800000001");
        // The shipper's own goods list: item 18, type 210, layout 35.
        UserAssetListModule assets = (UserAssetListModule) AuditSteps.open(main, 18L, 10L, 210, "", 35L);
        AppRunner.await(() -> assets.adapter.getCount() == 1);
        View row = assets.adapter.getView(0, null, assets.listView);
        assertTrue(AppRunner.texts(row), AppRunner.texts(row).contains("中型货车 - 普通货物"));

        row.performClick();
        BuyerBidsModule bids = (BuyerBidsModule) AppRunner.next(StagePage.class).getCurrentModule();
        AppRunner.await(() -> bids.sijiAdapter.getCount() == 1);
        View bid = bids.sijiAdapter.getView(0, null, bids.sijiList);
        assertTrue(AppRunner.texts(bid), AppRunner.texts(bid).contains("王五") && AppRunner.texts(bid).contains("¥300.0"));
        // Sleeps past the double-tap interval, since this item click does not go through
        // AuditSteps.tap.
        Thread.sleep(600);
        bids.sijiList.performItemClick(bid, 0, 0);
        assertTrue(AuditSteps.dialog().contains("确定选择这个司机吗?"));
        // Confirming accepts the bid and starts the next stage page; the await below waits until
        // that start is recorded before taking it.
        AuditSteps.confirm();

        AppRunner.await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ChooseBidModule choose = (ChooseBidModule) AppRunner.next(StagePage.class).getCurrentModule();
        // The fee for these goods is 10.0; the insurance button adds it to the 300.0 bid, so the
        // order money reads ¥310.0.
        AppRunner.await(() -> choose.insuranceFee == 10.0);
        choose.insuranceButton.performClick();
        AppRunner.await(() -> choose.orderMoney.getText().toString().equals("¥310.0"));
        AuditSteps.tap(choose.submitButton);
        AppRunner.await(() -> AuditSteps.dialog().contains("金额: ¥310.0"));
        // Asks the API for the shipper's tasks, with isDriver set to no, to check the stored
        // order: a total due of 310.0 with the insurance noted, and supportUser 3.
        JSONObject ask = new JSONObject().put("operation", "tasks").put("isDriver", "no");
        String orders = AuditSteps.ask(main, AppConfig.apiUrl, ask);
        assertTrue(orders, orders.contains("310.0(含保险10.0元)") && orders.contains("\"supportUser\": \"3\"")
                && orders.contains("\"totalDue\": 310.0"));
    }

    /** Refused bids: an unreadable price, a second bid of the same driver, a bid after the shipper chose. */
    @Test
    public void bidsThatAreRefused() throws Exception {
        Activity main = AuditSteps.start(server, "audit,driver");
        AuditSteps.login(main, "13800000003");
        NearbyOrderModule nearby = (NearbyOrderModule) AuditSteps.open(main, 16L, 10L, 1, "10", 38L);
        AppRunner.await(() -> nearby.adapter.getCount() == 1);
        nearby.adapter.getView(0, null, nearby.listView).performClick();
        BiddingModule bid = (BiddingModule) AppRunner.next(StagePage.class).getCurrentModule();
        // A price written in Chinese numerals is not a number, so the toast asks for a valid
        // price.
        bid.priceInput.setText("三百");
        AuditSteps.tap(bid.submitButton);
        assertEquals("请输入正确的竞标价格", ShadowToast.getTextOfLatestToast());
        bid.priceInput.setText("320");
        // This driver has already bid on the goods, so the server refuses a second bid.
        AuditSteps.tap(bid.submitButton);
        AppRunner.await(() -> AuditSteps.dialog().contains("竞标失败,您已经竞标过了"));

        // Switches to the shipper to accept driver 3's bid on goods 31, then back to a driver
        // whose new bid must now be refused as closed.
        AuditSteps.login(main, "13800000001");
        AuditSteps.ask(main, AppConfig.acceptBidUrl + "?pid=31&sid=3", null);
        AuditSteps.login(main, "13800000002");
        // Resubmits from the same page, which still holds 320 as the price.
        AuditSteps.tap(bid.submitButton);
        AppRunner.await(() -> AuditSteps.dialog().contains("竞标失败,竞标已结束"));
    }

    /** A driver who bid on two loads sees both in 我的竞标. */
    @Test
    public void driverOpensBidGoods() throws Exception {
        Activity main = AuditSteps.start(server, "audit,driver");
        AuditSteps.login(main, "13800000003");
        // Opened from the home entry rather than by ids.
        BidGoodsModule goods = (BidGoodsModule) AppRunner.tapEntry(main, "我的竞标");
        assertTrue(AppRunner.texts(goods).contains("司机竞标商品列表"));
        // Rows 0 and 1 are read together, so the check does not depend on which bid comes first.
        AppRunner.await(() -> goods.adapter.getCount() == 2);
        String rows = AppRunner.texts(goods.adapter.getView(0, null, goods.goodsList))
                + AppRunner.texts(goods.adapter.getView(1, null, goods.goodsList));
        assertTrue(rows, rows.contains("小型货车 - 普通货物\n用车时间:\n明天用车") && rows.contains("中型货车 - 普通货物\n用车时间:\n立即用车"));
    }
}
