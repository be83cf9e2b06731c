/*
 * Builds a form that collects a vehicle type and six document photos, then uploads the photos as
 * multipart file parts with the chosen vehicle text in a JSON requestData field. initModule
 * creates two lists of three StringPair slots and inflates the layout; listener classes from this
 * package are attached to its grids, vehicle text and submit button. Tapping a grid cell records
 * which list and index to fill, then an action sheet starts the camera or the gallery. The chosen
 * image goes through CropImageActivity, and onImageCropped posts a message so ImageHandler writes
 * the cropped path into the selected slot and refreshes that grid. pickerMode tells
 * onOtherButtonClicked whether the sheet listed photo sources or vehicle types.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.dazibao.RequestCodes;
import com.dalrator.sdk.ui.module.login.FormPart;
import com.dalrator.sdk.ui.module.task.UploadTask;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.camera.DalratorCamera;
import com.dalrator.sdk.ui.view.ActionSheetFragment;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyDialog;
import com.dalrator.sdk.ui.view.HeaderGridView;
import com.dalrator.sdk.ui.view.TextView_Login;
import com.dalrator.sdk.ui.view.cropper.CropImageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverAuditModule extends SpotliveModule implements ActionSheetFragment.ActionSheetListener {
    /**
     * One unit below the shared base text size; individual labels subtract further from it.
     */
    int textSizeBase = AppConfig.baseTextSize - 1;
    /**
     * Gap unit equal to one sixtieth of the screen width, used for side padding, grid spacing and
     * vertical margins.
     */
    int padding;
    int itemWidth;
    int gridWidth;
    int fullWidth;
    LinearLayout.LayoutParams licenseParams;
    LinearLayout.LayoutParams insuranceParams;
    /**
     * selectLicenseMode and selectInsuranceMode set these two flags exclusively, so at most one is
     * true. ImageHandler checks licenseMode first and ignores the image when neither is set.
     */
    boolean licenseMode = false;
    boolean insuranceMode = false;
    /**
     * Slot index inside the list chosen by the mode flags, taken directly from the tapped grid
     * position.
     */
    int selectedIndex = 0;
    /**
     * 1 means the action sheet lists photo sources and 2 means it lists vehicleTypes. Any other
     * value makes sheet taps do nothing.
     */
    int pickerMode = 1;
    private final int imageReadyMessage = 0;
    UploadTask submitTask;
    LinearLayout layout;
    HeaderGridView licenseGrid;
    HeaderGridView insuranceGrid;
    AuditImageAdapter licenseAdapter;
    AuditImageAdapter insuranceAdapter;
    List licenseItems;
    List insuranceItems;
    TextView titleView;
    /**
     * buildLayout puts this text in the title view, while initModule passes the item's own title
     * to setTitle.
     */
    String title = "欢迎您加入顺风车平台";
    TextView vehicleLabel;
    TextView vehicleChoice;
    AyDialog choiceDialog;
    /**
     * Order matters: onOtherButtonClicked maps position 0 to the camera and position 1 to the
     * gallery.
     */
    String[] licenseOptions = {"拍照", "从相册中获取"};
    /**
     * The chosen entry is copied verbatim into vehicleChoice and later sent as the comment value.
     */
    String[] vehicleTypes = {"面包车 1.7x1.1x1米 0.6吨", "金杯车 2.7x1x1.2米 1.5吨", "4.2米 4.2x1.9x1.8米 3吨", "6.8米 6.8x2.35x2.2米 10吨", "7.6米 7.6x2.35x2.2米 10吨", "9.6米 9.6x2.35x2.5米 20吨", "12.5米 12.5x2.35x2.5米 30吨"};
    TextView_Login agreementLink;
    TextView_Login agreementText;
    AyButton submitButton;
    /**
     * Latest non-null cropped path; ImageHandler reads it when message 0 arrives.
     */
    String imagePath;
    final Handler handler = new ImageHandler(this);

    public DriverAuditModule(Context context) {
        super(context);
        this.padding = (SpotliveTabBarRootActivity.getScreenWidth() / 60);

        // Three cells and two gaps fill the width inside the layout's side padding. For a 720
        // pixel screen, padding is 12 and itemWidth is (720 - 48) / 3 = 224. gridWidth is 3 * 224
        // + 24 = 696, and adding 12 on each side gives 720.
        this.itemWidth = ((SpotliveTabBarRootActivity.getScreenWidth() - this.padding * 4) / 3);
        this.gridWidth = (this.itemWidth * 3 + 2 * this.padding);
        // Both grids get the same width and the same top and bottom margins of two padding units.
        this.fullWidth = this.gridWidth;
        this.licenseParams = new LinearLayout.LayoutParams(this.fullWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.licenseParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.licenseParams.bottomMargin = (2 * this.padding);
        this.licenseParams.topMargin = (2 * this.padding);

        this.insuranceParams = new LinearLayout.LayoutParams(this.gridWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.insuranceParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.insuranceParams.bottomMargin = (2 * this.padding);
        this.insuranceParams.topMargin = (2 * this.padding);
    }

    final void selectLicenseMode() {
        this.licenseMode = true;
        this.insuranceMode = false;
    }

    final void selectInsuranceMode() {
        this.licenseMode = false;
        this.insuranceMode = true;
    }

    @Override
    public void initModule(ActionEvent event) {
        this.event = event;
        this.currentItem = AppEngine.findItem(event.getItemId(), event.getParentId());
        String title = this.currentItem.getTitle();
        setTitle(title);
        // Both lists must exist before buildLayout, which hands them to the adapters.
        initLicenseItems();
        initInsuranceItems();
        buildLayout();
    }

    /**
     * The module itself is the sheet listener, so the tapped index comes back through
     * onOtherButtonClicked and is read according to pickerMode.
     */
    void showChoiceDialog(String[] items) {
        ActionSheetFragment.builder(this.context, ((FragmentActivity) this.context).getSupportFragmentManager())
                .setCancelTitle("取消").setOtherTitles(items).setCancelableOutside(true)
                .setListener(this).create();
    }

    @Override
    public void onImageCropped(String str) {
        super.onImageCropped(str);
        Message message = new Message();
        message.what = 0;
        // A null result keeps the earlier imagePath. The message is still sent, and ImageHandler
        // skips it only while imagePath is null.
        if (str != null) {
            this.imagePath = str;
        }
        this.handler.sendMessage(message);
        Logger.log("司机审核", "imagePath => " + str);
    }

    @Override
    public void onImageSelected(String before_crop_image) {
        super.onImageSelected(before_crop_image);
        // Every selected image goes to CropImageActivity under RequestCodes.CROP_IMAGE before it
        // can fill a slot.
        startCrop(before_crop_image);
    }

    private void startCrop(String before_crop_image) {
        Intent intent = new Intent(this.context, CropImageActivity.class);
        intent.putExtra("before_crop_image", before_crop_image);
        ((FragmentActivity) this.context).startActivityForResult(intent, RequestCodes.CROP_IMAGE);
    }

    private void buildLayout() {
        // Needs initModule's lists, since the adapters below take them. The inflated layout is
        // added to contentLayout with the base module's layoutParams.
        this.layout = ((LinearLayout) View.inflate(this.context, ResourceIds.getId("R.layout.driver_audit"), null));
        this.layout.setPadding(this.padding, 0, this.padding, 0);
        this.contentLayout.addView(this.layout, this.layoutParams);

        this.titleView = ((TextView) findView(this.layout, ResourceIds.getId("R.id.driver_audit_title")));
        this.titleView.setText(this.title);
        this.titleView.setTextSize(this.textSizeBase);
        this.titleView.setTextColor(ThemeColors.titleTextColor);

        this.vehicleLabel = ((TextView) findView(this.layout, ResourceIds.getId("R.id.driver_audit_choose_title")));
        this.vehicleChoice = ((TextView) findView(this.layout, ResourceIds.getId("R.id.driver_audit_choose_context")));
        this.vehicleLabel.setText("选择车型 : ");
        this.vehicleChoice.setHint("请选择");
        this.vehicleLabel.setTextColor(ThemeColors.contentTextColor);
        this.vehicleLabel.setTextSize(this.textSizeBase - 1);
        this.vehicleChoice.setTextSize(this.textSizeBase - 2);
        this.vehicleChoice.setTextColor(ThemeColors.contentTextColor);
        this.vehicleChoice.setOnClickListener(new VehicleClickListener(this));

        this.licenseGrid = ((HeaderGridView) findView(this.layout, ResourceIds.getId("R.id.driver_audit_gridview_1")));
        this.licenseGrid.setLayoutParams(this.licenseParams);
        this.insuranceGrid = ((HeaderGridView) findView(this.layout, ResourceIds.getId("R.id.driver_audit_gridview_2")));
        this.insuranceGrid.setLayoutParams(this.insuranceParams);
        this.licenseAdapter = new AuditImageAdapter(this.context);
        this.insuranceAdapter = new AuditImageAdapter(this.context);
        // Cells are itemWidth square, so three cells and two horizontal gaps of padding match
        // gridWidth.
        this.licenseAdapter.setImageSize(this.itemWidth);
        this.insuranceAdapter.setImageSize(this.itemWidth);
        this.licenseAdapter.setItems(this.licenseItems);
        this.insuranceAdapter.setItems(this.insuranceItems);
        this.licenseGrid.setAdapter(this.licenseAdapter);
        this.insuranceGrid.setAdapter(this.insuranceAdapter);
        // A transparent selector hides the default pressed highlight on cells.
        this.licenseGrid.setSelector(new ColorDrawable(0));
        this.insuranceGrid.setSelector(new ColorDrawable(0));

        this.licenseGrid.setHorizontalSpacing(this.padding);
        this.insuranceGrid.setHorizontalSpacing(this.padding);

        this.licenseGrid.setOnItemClickListener(new LicenseItemClickListener(this));
        this.insuranceGrid.setOnItemClickListener(new InsuranceItemClickListener(this));

        this.agreementText = ((TextView_Login) findView(this.layout, ResourceIds.getId("R.id.driver_audit_xieyi_txt")));
        this.agreementLink = ((TextView_Login) findView(this.layout, ResourceIds.getId("R.id.driver_audit_xieyi_txt_click")));
        // setFlags replaces the paint's existing flags, leaving only the underline flag.
        this.agreementLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        this.agreementText.setTextSize(this.textSizeBase - 4);
        this.agreementLink.setTextSize(this.textSizeBase - 4);
        this.agreementText.setText("点击提交即表示您同意");
        this.agreementLink.setText("司机注册合作协议");

        this.agreementText.setTextColor(Color.GRAY);
        this.agreementLink.setTextColor(ThemeColors.linkTextColor);
        this.agreementLink.setOnClickListener(new AgreementClickListener(this));

        this.submitButton = ((AyButton) findView(this.layout, ResourceIds.getId("R.id.driver_audit_submit")));
        this.submitButton.setButtonText("提交");
        this.submitButton.setStyle(ResourceIds.getId("R.drawable.bg_aybutton_green"), ResourceIds.getId("R.drawable.lable_unseclect"), Color.BLACK, ThemeColors.buttonTextColor);

        this.submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    final void submitAudit() {
        List items = new ArrayList();
        // Paths are gathered in display order: the three license-grid slots, then the three
        // insurance-grid slots. The null values of unfilled slots are included as they are.
        for (StringPair item : (List<StringPair>) this.licenseItems) {
            items.add(item.value);
        }
        for (StringPair item : (List<StringPair>) this.insuranceItems) {
            items.add(item.value);
        }
        int length = items.size();
        if (length == 0) {
            return;
        }
        List parts = new ArrayList();
        // A single file is sent under the name images and several under images[]; for example, six
        // paths give six parts all named images[].
        String type = length == 1 ? "images" : "images[]";
        for (int j = 0; j < length; j++) {
            FormPart part = new FormPart();
            part.name = type;
            part.filePath = ((String) items.get(j));
            parts.add(part);
        }

        // The parts and the requestData map go to UploadTask, whose result is passed to an
        // UploadResultCallback holding this module.
        this.submitTask = new UploadTask(this.context, parts, buildRequestData());
        this.submitTask.setCallback(new UploadResultCallback(this));
        this.submitTask.execute(new String[0]);
    }

    private Map buildRequestData() {
        Map params = new HashMap();
        // The JSON carries only the vehicle choice under comment, for example {"comment":"<chosen
        // type>"}, and is stored as one form field named requestData.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("comment", this.vehicleChoice.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        Logger.log("AuditTask", "提交的json-->" + json);
        params.put("requestData", json);
        return params;
    }

    final boolean isCommentFilled() {
        // A hint is not part of getText, so this stays false until a vehicle type has been set.
        String text = this.vehicleChoice.getText().toString();
        return !text.equals("");
    }

    final boolean areAllImagesPicked() {
        // True only when every slot in both lists holds a path. The second loop stops checking
        // once the first loop has found a gap.
        boolean isAllSet = true;
        for (StringPair part : (List<StringPair>) this.licenseItems) {
            if (part.value == null) {
                isAllSet = false;
                break;
            }
        }
        for (StringPair part : (List<StringPair>) this.insuranceItems) {
            if ((!isAllSet) || (part.value != null))
                continue;
            isAllSet = false;
            break;
        }

        return isAllSet;
    }

    private void initLicenseItems() {
        // Keys are the labels shown under each cell, and null values mark slots without an image.
        // List order fixes the grid position that selectedIndex refers to.
        this.licenseItems = new ArrayList();
        StringPair identity = new StringPair();
        identity.value = null;
        identity.key = "身份证";
        StringPair driver = new StringPair();
        driver.value = null;
        driver.key = "驾驶证";
        StringPair business = new StringPair();
        business.value = null;
        business.key = "从业资格证";
        this.licenseItems.add(identity);
        this.licenseItems.add(driver);
        this.licenseItems.add(business);
    }

    private void initInsuranceItems() {
        // Same shape as the license list: three labelled slots that start without images.
        this.insuranceItems = new ArrayList();
        StringPair licence = new StringPair();
        licence.value = null;
        licence.key = "行驶证";
        StringPair operation = new StringPair();
        operation.value = null;
        operation.key = "营运证";
        StringPair insurance = new StringPair();
        insurance.value = null;
        insurance.key = "强制保险单";
        this.insuranceItems.add(licence);
        this.insuranceItems.add(operation);
        this.insuranceItems.add(insurance);
    }

    @Override
    public void onDismiss(ActionSheetFragment sheet, boolean cancelled) {
    }

    @Override
    public void onOtherButtonClicked(ActionSheetFragment sheet, int position) {
        // pickerMode was set by the listener that opened the sheet: 1 for photo sources, 2 for
        // vehicleTypes.
        switch (this.pickerMode) {
            case 1:
                // Position 0 starts DalratorCamera and position 1 the system image picker, each
                // under its own request code.
                switch (position) {
                    case 0:
                        Intent i = new Intent();
                        i.setClass(this.context, DalratorCamera.class);
                        ((FragmentActivity) this.context).startActivityForResult(i, RequestCodes.TAKE_PHOTO);
                        break;
                    case 1:
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        ((FragmentActivity) this.context).startActivityForResult(intent, RequestCodes.PICK_PHOTO);
                        break;
                }
                break;
            case 2:

                // position indexes vehicleTypes directly, because the sheet was built from that
                // array.
                this.vehicleChoice.setText(this.vehicleTypes[position]);
                break;
            case 0:
        }
    }
}
