/*
 * Drives a qualification screen where the user picks enterprise or personal mode, attaches one
 * image per required document, and uploads the images. initModule loads icons, builds the two item
 * lists, inflates the views and applies the initial mode, in that order. Tapping a grid row opens
 * a camera or gallery sheet. A selected image goes through the crop activity, and onImageCropped
 * passes the cropped path through messageHandler into the list entry at selectedPosition. A single
 * adapter serves both modes, and updateChoiceState swaps its list. On submit, the current mode's
 * paths are uploaded as form parts along with a JSON userType field.
 */
package com.dalrator.sdk.ui.module.audit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import com.dalrator.sdk.ui.module.suyun.AuditImageAdapter;
import com.dalrator.sdk.ui.module.suyun.StringPair;
import com.dalrator.sdk.ui.module.task.UploadTask;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.ActionSheetFragment;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyDialog;
import com.dalrator.sdk.ui.view.HeaderGridView;
import com.dalrator.sdk.ui.view.cropper.CropImageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货主资质审核模块
 */
public class HuozhuAuditModule extends SpotliveModule implements
        ActionSheetFragment.ActionSheetListener{
    private final int initialIndex = 0;
    ////////////////////接口回传变量-start/////////////////////////////
    String imagePath;// 选择图片后回传的图片路径

    ////////////////////接口回传变量-end/////////////////////////////
    TextView titleView;// 顶部欢迎标题
    /**
     * Font sizes are derived from this value: the title uses base+2 and the choice labels use
     * base-1. With AppConfig.textSize 16, those are 15, 17 and 14.
     */
    int baseTextSize = AppConfig.textSize - 3;// 基础字体大小
    Drawable unselectedIcon, selectedIcon;// 单选点的两种状态
    String welcomeText = "欢迎您加入物流世界平台";
    /**
     * Set by ImageItemClickListener, this is the index into the current mode's list that
     * AuditHandler writes the cropped path into.
     */
    int selectedPosition = 0;// 触发对话框的位置
    /**
     * onOtherButtonClicked acts only on the value 1, which means image picking.
     */
    int pickerState = 1;// 对话框的状态
    /**
     * The order must match onOtherButtonClicked: index 0 launches the camera and index 1 opens the
     * gallery.
     */
    String[] pickOptions = new String[] { "拍照", "从相册中获取" };// 对话框的选项配置
    /**
     * Uses integer division; a 1080 px wide screen gives 83 px icons.
     */
    int iconSize = SpotliveTabBarRootActivity.getScreenWidth() / 13;// 单选点的尺寸

    HeaderGridView gridView;// 入驻资料的表格
    AuditImageAdapter imageAdapter;// 企业用户与个人用户都用这一个adapter
    LinearLayout contentLayout;// 入驻界面的内容层

    TextView enterpriseView, personalView;// 企业和个人栏
    /**
     * Starts false, so the screen first shows personal mode.
     */
    boolean enterpriseMode = false;// 选择的用户类型
    UploadTask uploadTask;
    AyDialog dialog;
    AyButton submitButton;

    /**
     * Holds StringPair items whose value stays null until an image is cropped for that row;
     * isAllFilled relies on this null check.
     */
    List enterpriseItems;//企业用户需要提交的资料
    List personalItems;//个人用户需要提交的资料

    /**
     * 回传主线程
     */
    final Handler messageHandler = new AuditHandler(this);

    /**
     * Equals screen width / 20, so 54 px on a 1080 px screen.
     */
    int padding = SpotliveTabBarRootActivity.getScreenWidth() / 20;// 表格的padding
    /**
     * Subtracts three paddings and splits the rest in three, so (1080 - 162) / 3 = 306 px. The
     * grid has one column, and this value is used as the adapter's image size.
     */
    int columnWidth = (SpotliveTabBarRootActivity.getScreenWidth() - padding * 3) / 3;// 每一列的宽度

    // 表格的容器参数
    LinearLayout.LayoutParams gridParams = null;

    /**
     * Builds the grid's layout params here so initViews can apply them. The top and bottom margins
     * equal one padding.
     */
    public HuozhuAuditModule(Context context) {
        super(context);
        gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        gridParams.gravity = Gravity.CENTER_HORIZONTAL;
        gridParams.bottomMargin = padding * 1;
        gridParams.topMargin = padding * 1;
    }

    /**
     * Bounds are set by hand because setCompoundDrawables draws with the drawable's own bounds;
     * without them the radio icons would have no size. This must run before updateChoiceState.
     */
    private void loadIcons() {
        selectedIcon = context.getResources().getDrawable(ResourceIds.getId("R.drawable.sf_select_red"));
        selectedIcon.setBounds(0, 0, iconSize, iconSize);
        unselectedIcon = context.getResources().getDrawable(ResourceIds.getId("R.drawable.sf_select_gray"));
        unselectedIcon.setBounds(0, 0, iconSize, iconSize);
    }

    @Override
    public void onModuleResume() {
        super.onModuleResume();
        refresh();
    }

    /**
     * Order matters. Icons and item lists must exist before initViews hands a list to the adapter.
     * updateChoiceState comes last because it needs the views, the adapter and both icons.
     */
    @Override
    public void initModule(ActionEvent actionEvent) {
        this.event = actionEvent;

        loadIcons();
        // The module title comes from the engine item found by the event's item and parent ids.
        currentItem = AppEngine.findItem(actionEvent.getItemId(),
                actionEvent.getParentId());

        setTitle(currentItem.getTitle());

        initItemLists();

        initViews();
        updateChoiceState(enterpriseMode);
    }

    /**
     * Builds an action sheet with this module as its listener, so the chosen button's index
     * reaches onOtherButtonClicked.
     */
    void showPickerDialog(String[] strings) {

        ActionSheetFragment.builder(context,
                ((FragmentActivity) context).getSupportFragmentManager())
                .setCancelTitle("取消")
                .setOtherTitles(strings)
                .setCancelableOutside(true)
                .setListener(this)
                .create();
    }

    /**
     * 选择图片回调
     */
    @Override
    public void onImageCropped(String imagePath) {
        super.onImageCropped(imagePath);
        // The grid update is sent as message code 0 to messageHandler, so AuditHandler does the
        // adapter work on that handler's thread.
        Message message = new Message();
        message.what = 0;
        // A null path keeps the earlier imagePath, and the message is sent anyway.
        if (imagePath != null) {
            this.imagePath = imagePath;
        }

        messageHandler.sendMessage(message);
        Logger.log("司机审核", "imagePath => " + imagePath);
    }

    @Override
    public void onImageSelected(String path) {
        // Every selected image is cropped before it reaches the list. Only the cropped path from
        // onImageCropped is stored.
        super.onImageSelected(path);
        startCropActivity(path);
    }

    private void startCropActivity(String path){
        // Passes the original path under the "before_crop_image" extra and expects the result
        // under CROP_IMAGE.
        Intent intent = new Intent(context, CropImageActivity.class);
        intent.putExtra("before_crop_image", path);
        ((FragmentActivity) context).startActivityForResult(intent,RequestCodes.CROP_IMAGE);
    }

    /**
     * 初始化选择栏
     */
    private void initChoiceViews() {
        // Both options are looked up inside the inflated layout, not the base container.
        enterpriseView = (TextView) findView(contentLayout,
                ResourceIds.getId("R.id.huozhu_audit_choose_yes"));
        personalView = (TextView) findView(contentLayout,
                ResourceIds.getId("R.id.huozhu_audit_choose_no"));
        enterpriseView.setTextSize(baseTextSize - 1);
        personalView.setTextSize(baseTextSize - 1);
        enterpriseView.setTextColor(ThemeColors.optionText);
        personalView.setTextColor(ThemeColors.optionText);
        enterpriseView.setText("企业");
        personalView.setText("个人");

        // Each listener sets enterpriseMode and then calls updateChoiceState.
        enterpriseView.setOnClickListener(new EnterpriseClickListener(this));
        personalView.setOnClickListener(new PersonalClickListener(this));
    }


    /**
     * 根据界面选择，更新选项的样式
     *
     * @param enterprise 是否为企业模式
     *
     */
    void updateChoiceState(boolean enterprise) {
        // Writes the field as well, so a direct call keeps the mode, icons and adapter list
        // consistent.
        enterpriseMode = enterprise;
        if(enterprise){
            enterpriseView.setCompoundDrawables(selectedIcon, null, null, null);
            personalView.setCompoundDrawables(unselectedIcon, null, null, null);
            // The shared adapter only gets a new list reference, so notifyDataSetChanged is needed
            // to redraw the grid.
            imageAdapter.setItems(enterpriseItems);
        }else {
            enterpriseView.setCompoundDrawables(unselectedIcon, null, null, null);
            personalView.setCompoundDrawables(selectedIcon, null, null, null);
            imageAdapter.setItems(personalItems);
        }
        imageAdapter.notifyDataSetChanged();
    }
    /**
     * 初始化所有视图
     */
    private void initViews() {
        // Inflated with a null root, so the layoutParams passed to addView below decide its size.
        contentLayout = (LinearLayout) View.inflate(context,
                ResourceIds.getId("R.layout.wuliushijie_audit_huozhu"), null);

        contentLayout.setPadding(padding, padding, padding, padding);
        // This runs right after inflation because updateChoiceState, called later from initModule,
        // uses these views.
        initChoiceViews();// 初始化选择栏
        // super.contentLayout is the base module's container, not the field of the same name
        // declared here.
        super.contentLayout.addView(contentLayout, layoutParams);

        titleView = (TextView) findView(contentLayout,
                ResourceIds.getId("R.id.huozhu_audit_title"));
        titleView.setTextColor(ThemeColors.textPrimary);
        titleView.setText(welcomeText);
        titleView.setTextSize(baseTextSize + 2);
        // This later call overrides textPrimary, so the title shows in ThemeColors.titleText.
        titleView.setTextColor(ThemeColors.titleText);

        gridView = (HeaderGridView) findView(contentLayout,
                ResourceIds.getId("R.id.huozhu_audit_gridview_1"));
        gridView.setLayoutParams(gridParams);
        imageAdapter = new AuditImageAdapter(context);
        // One column, so each document takes a full row.
        gridView.setNumColumns(1);
        imageAdapter.setImageSize(columnWidth);
        if(enterpriseMode){
            imageAdapter.setItems(enterpriseItems);
        }else {
            imageAdapter.setItems(personalItems);
        }
        gridView.setAdapter(imageAdapter);
        // A transparent selector hides the default press highlight on grid rows.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setHorizontalSpacing(padding);

        gridView.setOnItemClickListener(new ImageItemClickListener(this));

        submitButton = (AyButton) findView(contentLayout,
                ResourceIds.getId("R.id.huozhu_audit_submit"));
        submitButton.setButtonText("提交");
        submitButton.setButtonTextSize(baseTextSize);
        submitButton.setStyle(
                ResourceIds.getId("R.drawable.bg_aybutton_red_wuliushijie"),
                ResourceIds.getId("R.drawable.lable_unseclect"),
                Color.BLACK, ThemeColors.buttonHighlight);
        submitButton.setOnClickListener(new SubmitClickListener2(this));
    }

    /**
     * 提交资料
     */
    final void submitAudit() {
        // Collects the current mode's item values in list order. The submit listener calls
        // isAllFilled first, so at that point no value is null.
        List<String> filePaths = new ArrayList<String>();
        if(enterpriseMode){
            for(StringPair pair : (List<StringPair>) enterpriseItems){
                filePaths.add(pair.value);
            }
        }else {
            for(StringPair pair : (List<StringPair>) personalItems){
                filePaths.add(pair.value);
            }
        }

        int fileNum = filePaths.size();
        // An empty list uploads nothing and gives no feedback.
        if(fileNum != 0){
            List<FormPart> formParts = new ArrayList<FormPart>();
            String key = "images[]";
            // A single file goes under "images" and several go under "images[]". Each list now
            // holds one item, so the key used is "images".
            if(fileNum == 1){
                key ="images";
            }
            for(int i = 0; i < fileNum; i++){
                FormPart formPart = new FormPart();
                formPart.name = key;
                formPart.filePath = filePaths.get(i);
                formParts.add(formPart);
            }

            uploadTask = new UploadTask(context,
                    formParts,
                    buildAuditParams());

            uploadTask.setCallback(new UploadCallback(this));

            // Runs with no string arguments; the response goes to UploadCallback.
            uploadTask.execute(new String[0]);
        }
    }

    /**
     * 构造请求参数
     */
    private Map<String, String> buildAuditParams(){
        // Sends one form field, requestData, holding JSON such as {"userType":"个人"}.
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        String userType = enterpriseMode? "企业" : "个人" ;
        try {
            jsonObject.put("userType", userType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();
        Logger.log("AuditTask", "提交的json-->"+json);
        map.put("requestData", json);
        return map;
    }

    /**
     * 是否所有数据都已填写
     */
    final boolean isAllFilled(){
        // An empty list counts as filled; the first null value returns false.
        List<StringPair> items;
        if(enterpriseMode){
            items = enterpriseItems;
        }else {
            items = personalItems;
        }
        boolean allFilled = true;
        for(StringPair pair : items){
            if(pair.value == null){
                allFilled = false;
                break;
            }
        }

        return allFilled;
    }

    /**
     * 初始化类型列表
     */
    private void initItemLists(){
        // Enterprise mode needs only the business licence and personal mode only the ID card. Each
        // item starts with a null value.
        enterpriseItems = new ArrayList();
        StringPair enterpriseLicense = new StringPair();
        enterpriseLicense.value = null;
        enterpriseLicense.key = "营业执照";

        StringPair idCard = new StringPair();
        idCard.value = null;
        idCard.key = "身份证";

        enterpriseItems.add(enterpriseLicense);

        personalItems = new ArrayList();
        personalItems.add(idCard);
    }

    /********************对话框的回调方法Start********************/
    @Override
    public void onDismiss(ActionSheetFragment actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClicked(ActionSheetFragment actionSheet,
                                     int index) {
        // The sheet indices follow pickOptions.
        switch (pickerState) {
            case 1://选择图片
                switch (index) {
                    case 0://拍照
                        // new Handler() binds to the calling thread's looper, and the camera
                        // starts 150 ms later instead of right away.
                        new Handler().postDelayed(
                                new CameraLaunchRunnable(this), 150);
                        break;

                    case 1://从相册中选取
                        // Opens the gallery on external images and requests the result under
                        // PICK_PHOTO.
                        Intent intent_pick = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        ((FragmentActivity) context).startActivityForResult(
                                intent_pick, RequestCodes.PICK_PHOTO);
                        break;
                }
                break;

            default:
                break;
        }
    }
    /********************对话框的回调方法End********************/
}
