/*
 * Drives order confirmation from a product page through buy-now to the order page. Installation,
 * invoice and payment choices must each be complete before the post button stores them in
 * CartManager's static order fields. A second test checks that a typed invoice title survives a
 * switch of invoice kind and a reopened order page. Views are looked up by resource name through
 * view, and action sheet entries are tapped through pick once they appear.
 */
package com.dalrator.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.subsidy.order.SubsidyOrderModule;
import com.dalrator.sdk.ui.stage.page.StagePage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderConfirmJobsTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Resolves the id from its name at run time, so the test can name views of the order layout as
     * strings.
     */
    private static View view(View page, String id) {
        return page.findViewById(ResourceIds.getId("R.id." + id));
    }

    /** Taps an entry of the action sheet the page shows. */
    private static void pick(Activity page, String entry) throws Exception {
        // The sheet can appear after the click returns, so the entry is awaited before it is
        // tapped.
        AppRunner.await(() -> ShopRunner.find(page.getWindow().getDecorView(), entry) != null);
        ShopRunner.find(page.getWindow().getDecorView(), entry).performClick();
    }

    @Test
    public void confirmWithInstallationInvoiceAndPayment() throws Exception {
        Activity main = ShopRunner.start(server, "");
        AppConfig2.appSecret = "55114374e79f9"; // the edition whose order page is SubsidyOrderModule
        final ShopDetailsSimpleModule product = (ShopDetailsSimpleModule) AppRunner.open(main, 14L, 10L, 27, "", null);
        // The tags arrive after the module opens; the SUV tag picks the sku priced 40, and one
        // plus gives the order total of 40.
        AppRunner.await(() -> ShopRunner.find(product, "SUV") != null);
        ShopRunner.find(product, "SUV").performClick();
        ShopRunner.plus(product.quantityButton, 1);
        product.buyNowButton.performClick();
        StagePage page = AppRunner.next(StagePage.class);
        SpotliveModule order = page.getCurrentModule();
        assertTrue(order instanceof SubsidyOrderModule);
        assertEquals("¥40.0", ((TextView) view(order, "subsidy_order_total_value")).getText().toString());

        // Choosing installation shows the shop list, and posting without a shop is refused with a
        // toast; switching to no installation removes that requirement.
        view(order, "subsidy_installation").performClick();
        assertEquals(View.VISIBLE, view(order, "subsidy_shops").getVisibility());
        view(order, "subsidy_order_bottom_post").performClick();
        assertEquals("请选择安装门店", ShadowToast.getTextOfLatestToast());
        view(order, "subsidy_no_installation").performClick();

        ListView choices = (ListView) view(order, "subsidy_order_Configuration_info_list");
        // Row 1 of the configuration list opens the invoice sheet and row 0 the payment sheet; a
        // company invoice then needs a title before the post goes through.
        choices.performItemClick(null, 1, 0);
        pick(page, "公司");
        assertEquals(View.VISIBLE, view(order, "subsidy_check_invoiceInfo").getVisibility());
        view(order, "subsidy_order_bottom_post").performClick();
        assertEquals("请输入发票抬头", ShadowToast.getTextOfLatestToast());
        ((TextView) view(order, "subsidy_check_invoiceInfo_context")).setText("某某公司");
        choices.performItemClick(null, 0, 0);
        pick(page, "银联支付");
        view(order, "subsidy_order_bottom_post").performClick();
        // The post stores invoice type 2 for the company invoice, the typed title, and pay type 2
        // for the payment entry picked above.
        assertEquals(2, CartManager.invoiceType);
        assertEquals("某某公司", CartManager.invoiceTitle);
        assertEquals(2, CartManager.payType);
    }

    @Test
    public void invoiceTitleStaysWhenTheOrderPageOpensAgain() throws Exception {
        Activity main = ShopRunner.start(server, "");
        SpotliveModule order = AppRunner.open(main, null, null, 100000034, "", null);
        // A title typed under the company invoice must survive a switch to the personal invoice
        // and back, and a new order page opened with the same id shows it again.
        ShopRunner.find(order, "公司发票").performClick();
        ShopRunner.all(order, EditText.class).get(0).setText("某某公司");
        ShopRunner.find(order, "个人发票").performClick();
        ShopRunner.find(order, "公司发票").performClick();
        SpotliveModule again = AppRunner.open(main, null, null, 100000034, "", null);
        assertEquals("某某公司", ShopRunner.all(again, EditText.class).get(0).getText().toString());
    }
}
