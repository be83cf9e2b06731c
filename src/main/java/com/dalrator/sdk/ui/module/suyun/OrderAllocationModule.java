/*
 * Shows the confirmation page after an order is submitted: a notice block one third of the screen
 * tall, a success icon, notice and tip texts, a button that closes the page, and, when the app
 * variant allows, a title button that cancels the order. Layout sizes are computed once in the
 * constructor and applied in initViews, which initModule runs after clearing the title. Cancelling
 * needs the static orderId to be set beforehand; the reply goes to CancelOrderCallback, which
 * closes the page on success.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppVariant;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.tools.DensityUtil;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.subsidy.order.ServiceTask;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;

public class OrderAllocationModule extends SpotliveModule {

    /**
     * Shared across instances; cancelOrder does nothing while it is null.
     */
    public static String orderId;

    LinearLayout contentView;
    AyButton rightTitleButton;
    LinearLayout notifyLayout;
    ImageView notifyIcon;
    AyButton servicePhoneButton;
    TextView notifyText;
    TextView tipText;

    String successText = "\u8ba2\u5355\u63d0\u4ea4\u6210\u529f";
    String tipMessage = "\u987a\u98ce\u8f66\u5c06\u4e3a\u60a8\u5b89\u6392\u6700\u8fd1\u7684\u8f66\u8f86,\u5e76\u4ee5\u77ed\u4fe1\u7684\u5f62\u5f0f\u63d0\u9192\u60a8.\u60a8\u4e5f\u53ef\u4ee5\u5728\u8ba2\u5355\u7ba1\u7406\u754c\u9762\u67e5\u770b\u8ba2\u5355\u72b6\u6001.";
    /**
     * Notice text uses baseTextSize minus 1, the tip two less and the service button one more,
     * e.g. base 16 gives 15, 13 and 16.
     */
    int textSize = AppConfig.baseTextSize - 1;
    LinearLayout.LayoutParams iconParams;
    LinearLayout.LayoutParams notifyParams;

    public OrderAllocationModule(Context context) {
        super(context);
        int screenHeight = SpotliveTabBarRootActivity.getScreenHeight();
        int screenWidth = SpotliveTabBarRootActivity.getScreenWidth();
        // The notice block is a third of the screen height, e.g. 1920 px tall gives 640.
        int layoutHeight = screenHeight / 3;
        // The icon is a square one seventh of the screen width, doubled for the logistics variant:
        // 1080 px wide gives 154, or 308.
        int iconSide = screenWidth / 7;
        if (AppVariant.isLogisticsApp()) {
            iconSide *= 2;
        }
        iconParams = new LinearLayout.LayoutParams(iconSide, iconSide);
        notifyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                layoutHeight);
        // Eight dp of margin on each side, converted to pixels for this display's density.
        int margin = DensityUtil.dipToPx(context, 8.0f);
        notifyParams.setMargins(margin, margin, margin, margin);
        // The logistics variant swaps in its own tip text here, before initViews shows it.
        if (AppVariant.isLogisticsApp()) {
            tipMessage = "\u7269\u6d41\u4e16\u754c\u5c06\u4e3a\u60a8\u5b89\u6392\u6700\u8fd1\u7684\u8f66\u8f86,\u5e76\u4ee5\u77ed\u4fe1\u7684\u5f62\u5f0f\u63d0\u9192\u60a8.\u60a8\u4e5f\u53ef\u4ee5\u5728\u8ba2\u5355\u7ba1\u7406\u754c\u9762\u67e5\u770b\u8ba2\u5355\u72b6\u6001.";
        }
    }

    @Override
    public void initModule(ActionEvent actionEvent) {
        setTitle("");
        initViews();
    }

    /**
     * Only called when AppVariant.canCancelOrder() holds; the title's right button is shown and
     * wired to cancel through RightTitleClickListener.
     */
    private void initRightButton() {
        rightTitleButton = (AyButton) findView(this,
                ResourceIds.getId("R.id.title_right"));
        rightTitleButton.setVisibility(View.VISIBLE);
        rightTitleButton.setButtonText("");
        rightTitleButton.setOnClickListener(new RightTitleClickListener(this));
    }

    final void cancelOrder() {
        if (orderId != null) {
            // Sends a "discard" ServiceTask for the static orderId; CancelOrderCallback closes the
            // page when the server reports err 0.
            ServiceTask serviceTask = new ServiceTask(context, "discard",
                    orderId, -1, null, null);
            serviceTask.setCallback(new CancelOrderCallback(this));
            serviceTask.execute(new String[0]);
        }
    }

    private void initViews() {
        contentView = (LinearLayout) View.inflate(context, ResourceIds.getId("R.layout.suyun_order_allocation"), null);
        contentLayout.addView(contentView, layoutParams);

        if (AppVariant.canCancelOrder()) {
            initRightButton();
        }
        notifyLayout = (LinearLayout) findView(contentView, ResourceIds.getId("R.id.suyun_order_allocation_notify_layout"));
        // Replaces the layout's own params so the precomputed height and margins take effect.
        notifyLayout.setLayoutParams(notifyParams);
        notifyIcon = (ImageView) findView(contentView, ResourceIds.getId("R.id.suyun_order_allocation_notify_icon"));
        if (AppVariant.isLogisticsApp()) {
            notifyIcon.setImageResource(ResourceIds.getId("R.drawable.wuliushijie_order_success"));
        } else {
            notifyIcon.setImageResource(ResourceIds.getId("R.drawable.suyun_order_success"));
        }
        notifyIcon.setLayoutParams(iconParams);
        servicePhoneButton = (AyButton) findView(contentView, ResourceIds.getId("R.id.suyun_order_allocation_servicephone"));
        servicePhoneButton.setButtonText("");
        servicePhoneButton.setButtonTextSize(textSize + 1);
        if (AppVariant.isLogisticsApp()) {
            servicePhoneButton.setStyle(ResourceIds.getId(""), ResourceIds.getId("R.drawable.lable_unseclect"), Color.BLACK, ThemeColors.themeColor);
        } else {
            servicePhoneButton.setStyle(ResourceIds.getId("R.drawable.bg_aybutton_green"), ResourceIds.getId("R.drawable.lable_unseclect"), Color.BLACK, ThemeColors.themeColor);
        }
        // This button only closes pages; see ServicePhoneClickListener.
        servicePhoneButton.setOnClickListener(new ServicePhoneClickListener(this));
        notifyText = (TextView) findView(contentView, ResourceIds.getId("R.id.suyun_order_allocation_notify"));
        tipText = (TextView) findView(contentView, ResourceIds.getId("R.id.suyun_order_allocation_tishi"));
        notifyText.setTextSize(textSize);
        tipText.setTextSize(textSize - 2);
        notifyText.setTextColor(ThemeColors.noticeTextColor);
        tipText.setTextColor(ThemeColors.noticeTextColor);
        notifyText.setText(successText);
        tipText.setText(tipMessage);
    }

}
