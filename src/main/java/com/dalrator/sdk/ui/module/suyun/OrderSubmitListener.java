/*
 * Submit handler for the car order confirm page. A tap must first pass ClickGuard, then needs a
 * chosen payment method and a logged-in session; otherwise it shows a toast or opens the login
 * screen. When a trip is selected, it builds cart items from the chosen car source and the
 * optional node fee. It then wraps them with the current order's route into an OrderRequest and
 * starts a SubmitTask. The task's URL depends on whether payment comes first, and PayOrderCallback
 * handles the reply.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.pay.CartItem;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.BigTripListModule;
import com.dalrator.sdk.ui.module.shopdetail.ShopDetailModule;
import com.dalrator.sdk.ui.module.shopdetail.SubmitOrderTask;
import com.dalrator.sdk.ui.module.suyun.order.Address;
import com.dalrator.sdk.ui.module.suyun.order.OrderRequest;
import com.dalrator.sdk.ui.stage.LoginUiActivity;

import java.util.ArrayList;
import java.util.List;

class OrderSubmitListener implements View.OnClickListener {
    final CarOrderConfirmModule page;

    OrderSubmitListener(CarOrderConfirmModule page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        CartItem baseCart = null;
        if (ClickGuard.canClick()) {
            if (!this.page.isPayChosen()) {
                Toast.makeText(this.page.context, "\u8bf7\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f", 0).show();
                return;
            }
            if (!SessionManager.isLoggedIn()) {
                Intent intent = new Intent();
                LoginUiActivity.returnAfterLogin = true;
                intent.setClass(this.page.context, LoginUiActivity.class);
                this.page.context.startActivity(intent);
            } else {
                // The route comes from the static currentOrder that SuyunOrderModule.submitOrder
                // builds, so that method must have run before this page is used.
                List<Address> addresses = CarOrderConfirmModule.currentOrder.getDetail().getRoute();
                if (BigTripListModule.selectedTrip != null) {
                    // selectedTrip is cleared before the request is built, so a second tap without
                    // a new selection submits nothing.
                    BigTripListModule.selectedTrip = null;
                    // serviceType 0 or -1 uses the base car source, and 1 uses the car source
                    // picked in the type list.
                    if (this.page.serviceType == 0 || this.page.serviceType == -1) {
                        baseCart = ShopDetailModule.buildCartItem(this.page.baseCarSource, null);
                    } else if (this.page.serviceType == 1) {
                        baseCart = ShopDetailModule.buildCartItem(this.page.selectedCarSource, null);
                    }
                    // Distance becomes the item quantity, truncated to a whole number; for
                    // example, totalKm 12.8 gives quantity 12.
                    baseCart.setQuantity((int) this.page.totalKm);
                    List cartItems = new ArrayList();
                    cartItems.add(baseCart);
                    // The node fee is added as a second cart entry only when it exists.
                    if (this.page.nodeFeeCalculator != null) {
                        cartItems.add(this.page.nodeFeeCalculator);
                    }
                    OrderRequest order = SubmitOrderTask.buildOrderWithItems(cartItems, addresses);
                    // The order note becomes the request comment, and buildOrderJson supplies the
                    // options.
                    order.setComment(CarOrderConfirmModule.currentOrder.getNote());
                    order.setOptions(this.page.buildOrderJson());
                    this.page.pendingTask = new SubmitTask(this.page.context, order);
                    // Prepay orders go to prepayOrderUrl and all others to orderUrl; the URL is
                    // set before execute runs.
                    if (this.page.isPayMethodFirst()) {
                        this.page.pendingTask.setUrl(AppConfig.prepayOrderUrl);
                    } else {
                        this.page.pendingTask.setUrl(AppConfig.orderUrl);
                    }
                    this.page.pendingTask.setCallback(new PayOrderCallback(this));
                    this.page.pendingTask.execute(new String[0]);
                }
            }
        }
    }
}
