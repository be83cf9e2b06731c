/*
 * A driver screen module for choosing between special-car and empty-return mode, entering a return
 * destination, and switching order acceptance on or off. initModule builds the views, then
 * loadDriverState starts a fetch through CollectionClient. updateUiFromEntities runs when the
 * CallbackTimer fires RefreshCallback2, and it maps the records in serverEntities onto the mode
 * icons, the destination field and the work toggle. submitOrder and toggleWorkState fill the
 * shared submitEntities buffer with CollectionRecord items, turn it into a JSON array and submit
 * it with operateType. The views must exist before updateUiFromEntities runs, because it writes
 * straight into them.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.tools.CallbackTimer;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.tools.collection.CollectionClient;
import com.dalrator.sdk.tools.collection.CollectionRecord;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverUpdateModule extends SpotliveModule {
    /**
     * Mode label for special-car service; it shows selectedIcon when specialCarMode is true.
     */
    TextView specialCarLabel;
    TextView emptyReturnLabel;
    CallbackTimer refreshHelper;
    private int textSizeSp;
    /**
     * Starts true and is reset to true by initModeSelection. updateUiFromEntities sets it from the
     * server status, and submitOrder reads it to decide which records to send.
     */
    boolean specialCarMode = true;
    /**
     * Mirrors the server's accept-orders status. Only updateUiFromEntities changes it, and
     * toggleWorkState reads it to send the opposite request.
     */
    private boolean working;
    private EditText destinationInput;
    private int iconSize;
    Drawable selectedIcon;
    Drawable unselectedIcon;
    /**
     * Passed unchanged to every CollectionRecord factory call and every submitCollection call.
     */
    private String operateType;
    private TextView emptyReturnTitle;
    /**
     * Package-visible list that updateUiFromEntities reads. Nothing in this class fills it.
     */
    List serverEntities;
    /**
     * Reusable buffer that each submit clears and refills, so records from an earlier submit are
     * never resent.
     */
    private List submitEntities;
    private CollectionClient orderApi;
    private AyButton submitButton;
    private TextView workToggleLabel;
    private CollectionRecord specialCarEntity;
    private CollectionRecord emptyReturnEntity;
    private CollectionRecord destinationEntity;
    private CollectionRecord acceptEntity;
    private CollectionRecord stopAcceptEntity;

    private LinearLayout stateView;


    public DriverUpdateModule(Context context) {
        super(context);
        // iconSize must be computed before the two loadScaledDrawable calls below, because they
        // use it to set drawable bounds. For example, a 1080-pixel-wide screen gives 1080 / 15 =
        // 72-pixel icons.
        textSizeSp = AppConfig.baseTextSize - 2;
        working = false;
        operateType = "write";
        iconSize = SpotliveTabBarRootActivity.getScreenWidth() / 15;
        selectedIcon = loadScaledDrawable(context, ResourceIds.getId("R.drawable.sf_select_red"));
        unselectedIcon = loadScaledDrawable(context, ResourceIds.getId("R.drawable.sf_select_gray"));
        submitEntities = new ArrayList();
        serverEntities = new ArrayList();
        orderApi = new CollectionClient(context);
    }

    @Override
    public void initModule(ActionEvent event) {

        // currentItem can be null, in which case the title is simply left unset.
        currentItem = AppEngine.findItem(event.getItemId(), event.getParentId());
        if (currentItem != null) {
            setTitle(currentItem.getTitle());
        }
        refreshHelper = new CallbackTimer(new RefreshCallback2(this));
        // Views are built before the fetch starts, so updateUiFromEntities has views to write to
        // when the timer later fires.
        initViews();
        loadDriverState();
    }

    /**
     * Walks every record and matches on its label. "目的地" fills the destination input. "是否返空"
     * status 0 selects special-car mode and status 1 selects empty return. "是否接单" status 0 shows
     * "开始接单" with working false, and status 1 shows "停止接单" with a red background and working true.
     * Any other status leaves the current state unchanged. When several records share a label, the
     * last one wins. An empty list returns before the log line is written.
     */
    final void updateUiFromEntities() {
        if (serverEntities.size() == 0) {
            return;
        }
        Iterator iterator = serverEntities.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            CollectionRecord entity = (CollectionRecord) iterator.next();
            String label = entity.getLabel();

            if (label.equals("目的地")) {
                destinationInput.setText(entity.getValue());
                continue;
            }

            if (label.equals("是否返空")) {
                switch (entity.getStatus()) {
                    case 0:
                        specialCarMode = true;
                        specialCarLabel.setCompoundDrawables(selectedIcon, null, null, null);
                        emptyReturnLabel.setCompoundDrawables(unselectedIcon, null, null, null);
                        break;

                    case 1:
                        specialCarMode = false;
                        specialCarLabel.setCompoundDrawables(unselectedIcon, null, null, null);
                        emptyReturnLabel.setCompoundDrawables(selectedIcon, null, null, null);
                        break;
                }

                continue;
            }

            if (label.equals("是否接单")) {
                switch (entity.getStatus()) {
                    default:
                        break;

                    case 0:
                        workToggleLabel.setText("开始接单");
                        workToggleLabel.setBackgroundResource(ResourceIds.getId("R.drawable.bg_circular_greenline"));
                        workToggleLabel.setTextColor(ThemeColors.primaryColor);
                        working = false;
                        break;

                    case 1:
                        workToggleLabel.setText("停止接单");
                        workToggleLabel.setBackgroundResource(ResourceIds.getId("R.drawable.bg_circular_red"));
                        workToggleLabel.setTextColor(ThemeColors.secondaryColor);
                        working = true;

                        break;
                }
            }

        } while (true);
        Logger.log("DriverUpdate", (new StringBuilder("isWorking => ")).append(working).toString());
    }

    private void initViews() {
        // The layout is inflated without a parent and then added to contentLayout, so the
        // layoutParams passed here decide its size.
        stateView = (LinearLayout) View.inflate(context, ResourceIds.getId("R.layout.driver_update_state"), null);
        contentLayout.addView(stateView, layoutParams);
        specialCarLabel = (TextView) findView(stateView, ResourceIds.getId("R.id.driver_update_zhuanche"));
        emptyReturnLabel = (TextView) findView(stateView, ResourceIds.getId("R.id.driver_update_fankong"));
        emptyReturnTitle = (TextView) findView(stateView, ResourceIds.getId("R.id.driver_update_fankongtitle"));
        destinationInput = (EditText) findView(stateView, ResourceIds.getId("R.id.driver_update_fankongvalue"));
        submitButton = (AyButton) findView(stateView, ResourceIds.getId("R.id.driver_update_submit"));
        workToggleLabel = (TextView) findView(stateView, ResourceIds.getId("R.id.driver_update_startwork"));
        submitButton.setButtonText("提交状态");
        submitButton.setStyle(ResourceIds.getId("R.drawable.lable_unseclect"), ResourceIds.getId("R.drawable.lable_seclect"), ThemeColors.primaryColor, ThemeColors.primaryColor);
        // All text uses textSizeSp, which is two below AppConfig.baseTextSize.
        specialCarLabel.setTextSize(textSizeSp);
        emptyReturnLabel.setTextSize(textSizeSp);
        emptyReturnTitle.setTextSize(textSizeSp);
        destinationInput.setTextSize(textSizeSp);
        submitButton.setButtonTextSize(textSizeSp);
        workToggleLabel.setTextSize(textSizeSp);
        specialCarLabel.setTextColor(ThemeColors.textColor);
        emptyReturnLabel.setTextColor(ThemeColors.textColor);
        emptyReturnTitle.setTextColor(ThemeColors.textColor);
        destinationInput.setTextColor(ThemeColors.textColor);
        submitButton.setButtonTextColor(ThemeColors.accentColor);
        // This accent colour is overwritten with the primary or secondary colour once
        // updateUiFromEntities sees a "是否接单" record.
        workToggleLabel.setTextColor(ThemeColors.accentColor);
        // The toggle is a square half the screen width with a margin of a tenth on every side. On
        // a 1080-pixel screen that is 540 × 540 with 108-pixel margins.
        int toggleSize = SpotliveTabBarRootActivity.getScreenWidth() / 2;
        int toggleMargin = SpotliveTabBarRootActivity.getScreenWidth() / 10;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(toggleSize, toggleSize);
        lp.setMargins(toggleMargin, toggleMargin, toggleMargin, toggleMargin);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        workToggleLabel.setLayoutParams(lp);
        // Must run after the findView calls, because it sets icons and listeners on the two mode
        // labels.
        initModeSelection();
        submitButton.setOnClickListener(new SubmitOrderClickListener(this));
        workToggleLabel.setOnClickListener(new ToggleWorkStateClickListener(this));
    }

    final void loadDriverState() {
        orderApi.fetchCollections(context, new LoadCallback(this));
    }

    /**
     * Parses a server reply and shows the "请先登录" dialog only when "operation" is present and
     * non-empty and "errcode" is above 0. For example, {"operation":"x","errcode":1} shows the
     * dialog, while a missing errcode counts as 0 and shows nothing. Malformed JSON is only
     * printed.
     */
    final void handleOperationResult(String data) {
        try {
            final int STATUS_ERROR = 0;

            JSONObject jb = new JSONObject(data);
            String operation = jb.has("operation") ? jb.getString("operation") : "";
            int errcode = jb.has("errcode") ? jb.getInt("errcode") : STATUS_ERROR;
            if (!operation.equals("") && errcode > STATUS_ERROR) {
                new AyDialog(context).show("温馨提示", "请先登录");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * In special-car mode it sends one "专车" status record. In empty-return mode it needs a
     * destination that is non-empty after trimming, so input of only spaces shows "请输入返程目的地" and
     * submits nothing. Otherwise it sends a "返空" status record followed by a destination record.
     * The reply goes to a ReloadCallback.
     */
    final void submitOrder() {
        String jsonArray;
        if (specialCarMode) {
            specialCarEntity = CollectionRecord.createStatusItem("专车", operateType);
            submitEntities.clear();
            submitEntities.add(specialCarEntity);
        } else {
            String destination = destinationInput.getText().toString().trim();
            if (destination == null || destination.equals("")) {
                new AyDialog(context).show("温馨提示", "请输入返程目的地");
                return;
            }
            emptyReturnEntity = CollectionRecord.createStatusItem("返空", operateType);
            destinationEntity = CollectionRecord.createDestinationItem(destination, operateType);
            submitEntities.clear();
            submitEntities.add(emptyReturnEntity);
            submitEntities.add(destinationEntity);
        }

        jsonArray = CollectionRecord.toJsonArray(submitEntities);
        Logger.log("entity", jsonArray);
        orderApi.submitCollection(jsonArray, operateType, new ReloadCallback(this));
    }

    /**
     * Sends "不接单" when working is true and "接单" otherwise. working itself is not flipped here, so
     * the toggle only changes after updateUiFromEntities sees a new server status.
     */
    final void toggleWorkState() {
        String jsonArray;
        submitEntities.clear();
        if (working) {
            stopAcceptEntity = CollectionRecord.createStatusItem("不接单", operateType);
            submitEntities.add(stopAcceptEntity);
        } else {
            acceptEntity = CollectionRecord.createStatusItem("接单", operateType);
            submitEntities.add(acceptEntity);
        }
        jsonArray = CollectionRecord.toJsonArray(submitEntities);
        orderApi.submitCollection(jsonArray, operateType, new RetryCallback(this));
    }

    /**
     * Resets the screen to special-car mode before any server state arrives, then attaches the two
     * label click listeners.
     */
    private void initModeSelection() {
        specialCarMode = true;
        specialCarLabel.setCompoundDrawables(selectedIcon, null, null, null);
        emptyReturnLabel.setCompoundDrawables(unselectedIcon, null, null, null);
        specialCarLabel.setOnClickListener(new ToggleOnListener(this));
        emptyReturnLabel.setOnClickListener(new ToggleOffListener(this));
    }

    /**
     * setCompoundDrawables draws a drawable only within bounds that are already set, so each icon
     * is given square iconSize bounds here.
     */
    private Drawable loadScaledDrawable(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, iconSize, iconSize);
        return drawable;
    }
}
