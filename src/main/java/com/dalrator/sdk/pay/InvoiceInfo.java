/*
 * Builds the order confirmation form from the cart's items, the chosen contact and coupon, an
 * invoice title and a comment, then posts the order and pays it. initModule lays out the views
 * once, and showChoices refills the contact, coupon and total lines both at build time and each
 * time the page resumes from the contact or coupon page it opened. Invoice titles live in static
 * fields shared across page instances, and keepTitle files the typed text under the type held in
 * CartManager.invoiceType. Submitting checks login, items and contact, stores the title and
 * comment in CartManager and runs SubmitOrderTask. On success, pay empties the cart and opens
 * PayDialog, and either outcome of the dialog closes the activity.
 */
package com.dalrator.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.shopdetail.SubmitOrderTask;
import com.dalrator.sdk.ui.module.userinfo.CouponModule;
import com.dalrator.sdk.ui.view.LoadingDialog;

import java.util.List;

import org.json.JSONObject;

/**
 * The order page (type 100000034) of the apps without their own: the items of the order
 * (CartManager.getItems()), the contact, the coupon, the invoice (personal or company title) and
 * a comment, the total, and "提交订单", which posts the order (SubmitOrderTask) and then pays it.
 */
public class InvoiceInfo extends SpotliveModule {

    /** The invoice title of the order, and the last personal and company titles typed. */
    public static String currentTitle = "";
    public static String personalTitle = "";
    public static String companyTitle = "";

    /**
     * The vertical list inside the scroll view that addText appends to, so it must exist before
     * any addText call.
     */
    private LinearLayout form;
    private TextView contactText, couponText, totalText;
    private EditText invoiceEdit, commentEdit;

    public InvoiceInfo(Context context) {
        super(context);
    }

    @Override
    public void initModule(ActionEvent event) {
        super.initModule(event);
        setTitle("确认订单");
        ScrollView scroll = new ScrollView(context);
        form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(16, 16, 16, 16);
        scroll.addView(form);
        // Height 0 with weight 1 lets the scrolling form take whatever space the bottom bar, added
        // below it, leaves over.
        contentLayout.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // Each line reads as name, attribute text, quantity and subtotal, so a line with quantity
        // 2 and subtotal 39.8 ends in "x2  ¥39.8". Entries are cast to CartItem, so the list must
        // hold only CartItems.
        for (Object o : CartManager.instance.getItems()) {
            CartItem item = (CartItem) o;
            addText(item.getName() + " " + CartManager.instance.getAttributesText(item) + "  x"
                    + item.getQuantity() + "  ¥" + item.getSubTotal());
        }
        // The contact and coupon lines start empty and are filled by showChoices at the end of
        // initModule, and tapping either opens the page where it is chosen.
        contactText = addText("");
        contactText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openModule(null, null, "100000035", "", null);
            }
        });
        couponText = addText("");
        couponText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set to false before the coupon page opens; onModuleResume sets it back to true
                // when this page returns.
                CouponModule.detailMode = false;
                openModule(null, null, "100000070", "", null);
            }
        });

        RadioGroup invoiceType = new RadioGroup(context);
        invoiceType.setOrientation(RadioGroup.HORIZONTAL);
        String[] types = { "个人发票", "公司发票" };
        for (int i = 0; i < types.length; i++) {
            RadioButton button = new RadioButton(context);
            // Ids are index plus one, 1 for personal and 2 for company, so CartManager.invoiceType
            // is always the checked id minus one.
            button.setId(i + 1);
            button.setText(types[i]);
            invoiceType.addView(button);
        }
        form.addView(invoiceType);
        invoiceEdit = new EditText(context);
        invoiceEdit.setHint("发票抬头");
        invoiceEdit.setText(CartManager.invoiceType == 0 ? personalTitle : companyTitle);
        form.addView(invoiceEdit);
        // keepTitle must run before invoiceType changes so the text typed so far is saved under
        // the old type: switching from personal to company with "my title" typed stores it in
        // personalTitle, sets invoiceType to 1 and shows companyTitle.
        invoiceType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                keepTitle();
                CartManager.invoiceType = checkedId - 1;
                invoiceEdit.setText(CartManager.invoiceType == 0 ? personalTitle : companyTitle);
            }
        });
        // Checking after the listener is attached fires it once during the build, so the selected
        // button matches CartManager.invoiceType (0 selects id 1) and the edit box is refilled
        // from that type's title.
        invoiceType.check(CartManager.invoiceType + 1);

        commentEdit = new EditText(context);
        commentEdit.setHint("给卖家留言");
        // Prefilled from CartManager.comment, which submit below writes.
        commentEdit.setText(CartManager.comment);
        form.addView(commentEdit);

        LinearLayout bottom = new LinearLayout(context);
        totalText = new TextView(context);
        totalText.setTextColor(Color.RED);
        totalText.setPadding(16, 16, 16, 16);
        bottom.addView(totalText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button submit = new Button(context);
        submit.setText("提交订单");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        bottom.addView(submit);
        contentLayout.addView(bottom);
        showChoices();
    }

    @Override
    public void onModuleResume() {
        super.onModuleResume();
        // Back from picking a coupon: the coupon page shows coupon details again elsewhere.
        CouponModule.detailMode = true;
        // totalText is only set by initModule, and showChoices writes to all three text views, so
        // a resume before the page is built skips the redraw.
        if (totalText != null)
            showChoices();
    }

    private TextView addText(String text) {
        TextView view = new TextView(context);
        view.setTextColor(Color.BLACK);
        view.setPadding(0, 12, 0, 12);
        view.setText(text);
        form.addView(view);
        return view;
    }

    /** The contact, the coupon and the total as they are now (they change on the pages opened from here). */
    private void showChoices() {
        ContactInfo contact = CartManager.instance.getContact();
        // Without a contact the line prompts for one; with one it shows name and phone on the
        // first line and the address on the second.
        contactText.setText(contact == null ? "联系人地址 >" : contact.name + " " + contact.phone + "\n" + contact.address);
        couponText.setText(CouponModule.selectedCoupon == null ? "使用优惠券 >"
                : "优惠券: " + CouponModule.selectedCoupon.name + " -¥" + CouponModule.selectedCoupon.value);
        totalText.setText("合计: ¥" + getTotal());
    }

    /** Goods plus postage, less the chosen coupon, never below 0. */
    final double getTotal() {
        double total = CartManager.instance.getGoodsPrice() + CartManager.instance.getPostage();
        // For goods 100 and postage 10, a coupon worth 20 gives 90, while one worth 150 gives -40,
        // which Math.max turns into 0.
        if (CouponModule.selectedCoupon != null)
            total -= CouponModule.selectedCoupon.value;
        return Math.max(0, total);
    }

    private void keepTitle() {
        // The trimmed text becomes both the current title and the title of the selected type, so
        // each type keeps its own last title, and because the fields are static it carries over to
        // later pages.
        currentTitle = invoiceEdit.getText().toString().trim();
        if (CartManager.invoiceType == 0)
            personalTitle = currentTitle;
        else
            companyTitle = currentTitle;
    }

    final void submit() {
        // The checks run in order (login, items, contact), and the first that fails returns after
        // its prompt, so nothing is posted.
        if (!SessionManager.isLoggedIn()) {
            showLoginPrompt();
            return;
        }
        List items = CartManager.instance.getItems();
        if (items.size() == 0) {
            Toast.makeText(context, "没有要购买的商品", Toast.LENGTH_SHORT).show();
            return;
        }
        if (CartManager.instance.getContact() == null) {
            Toast.makeText(context, "请填写联系人信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // The title and comment go into CartManager before the task is built; a blank title is
        // stored as an empty string.
        keepTitle();
        CartManager.invoiceTitle = currentTitle;
        CartManager.comment = commentEdit.getText().toString().trim();
        SubmitOrderTask task = new SubmitOrderTask(context, items, new LoadingDialog(context, 0));
        // On success the response and the callback's total go to pay; on failure only a toast
        // shows, and the cart and form stay as they are.
        task.setCallback(new SubmitOrderTask.OrderCallback() {
            @Override
            public void onSuccess(String response, double total) {
                pay(response, total);
            }

            @Override
            public void onFailure() {
                Toast.makeText(context, "订单提交失败", Toast.LENGTH_SHORT).show();
            }
        });
        task.execute(new String[0]); // SubmitOrderTask casts its params to String[]
    }

    /** The order is placed: the cart is emptied and the order's amount is paid. */
    private void pay(String response, double total) {
        String orderNumber = "";
        // The response's orderNumber and total take precedence. A missing total keeps the
        // callback's value, and a response that is not JSON leaves the order number empty and
        // keeps the callback's total.
        try {
            JSONObject json = new JSONObject(response);
            orderNumber = json.optString("orderNumber");
            total = json.optDouble("total", total);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cart is cleared before the payment dialog opens, so it stays empty whether payment
        // succeeds or is cancelled.
        CartManager.instance.clear();
        // context must be an Activity, since the dialog and both listener branches cast it; true
        // makes the dialog ask for confirmation before paying.
        PayDialog dialog = new PayDialog((Activity) context, orderNumber, "订单 " + orderNumber, true);
        dialog.setPayListener(new PayDialog.PayListener() {
            // Both outcomes finish the activity, and only the toast tells the user whether the
            // order was paid.
            @Override
            public void onPaySuccess() {
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                ((Activity) context).finish();
            }

            @Override
            public void onPayCancelled() {
                Toast.makeText(context, "订单已提交，尚未支付", Toast.LENGTH_SHORT).show();
                ((Activity) context).finish();
            }
        });
        dialog.pay(total);
    }
}
