/*
 * Screen module that collects cropped photos and a comment and uploads them together. A source
 * image path arriving through onImageSelected goes to the crop activity, and the cropped path
 * returns through onImageCropped, which appends it to selectedPaths. That list is the state shared
 * by ImageAdapter, updateCountText, the click listeners and submitUpload. initModule has to run
 * before the rest, because initViews creates the views and adapter those methods use. Submitting
 * sends one form part per path plus a JSON comment through an UploadTask, and destroying the
 * module deletes every file still listed.
 */
package com.dalrator.sdk.ui.module.uploadinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.tools.imagecache.ImageLoader;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.dazibao.RequestCodes;
import com.dalrator.sdk.ui.module.login.FormPart;
import com.dalrator.sdk.ui.module.task.UploadTask;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.camera.DalratorCamera;
import com.dalrator.sdk.ui.view.ActionSheetFragment;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyDialog;
import com.dalrator.sdk.ui.view.AyEditText;
import com.dalrator.sdk.ui.view.DalratorGridView;
import com.dalrator.sdk.ui.view.customdialog.builder.CustomDialogBuilder;
import com.dalrator.sdk.ui.view.cropper.CropImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 养车拍照上传模块
 */
public class UploadInfoModule extends SpotliveModule implements ActionSheetFragment.ActionSheetListener {

    LinearLayout pageLayout;
    
    TextView countText;
    DalratorGridView photoGrid;
    AyEditText commentEdit;
    TextView lookForText;
    TextView howToPhotoText;
    AyButton sendButton;
    ImageAdapter photoAdapter;

    AyDialog alertDialog;

    /**
     * Action sheet titles, in the order onOtherButtonClicked reads its index: 0 opens the camera,
     * 1 opens the gallery.
     */
    String[] pickOptions={"拍照", "从相册中获取"};

    /**
     * Paths of cropped image files, in the order they were added. The grid shows them in this
     * order, followed by one add tile. Deleting a photo or destroying the module also removes
     * these files from disk.
     */
    List selectedPaths;
    // 布局参数
    int spacing = 0;
    /**
     * These resource ids are resolved by name when the module is constructed.
     */
    int addIconRes = ResourceIds.getId("R.drawable.upload_info_add");
    int placeholderRes = ResourceIds.getId("R.drawable.upload_info_photo");

    // 每行4张图片的宽度
    int itemSize = SpotliveTabBarRootActivity.getScreenWidth() / 4;

    public UploadInfoModule(Context arg0) {
        super(arg0);
        
        selectedPaths = new ArrayList();

        // Spacing is a twentieth of a tile's width. On a 1080-pixel screen, itemSize is 270 and
        // spacing is 13 after integer division.
        spacing = itemSize/20;

    }

    /**
     * The base handler runs first. The source image then goes to the cropper instead of straight
     * into the list, so only cropped files are ever listed.
     */
    @Override
    public void onImageSelected(String imagefile) {
        super.onImageSelected(imagefile);

        // 这里获取到一个源文件的地址，需要裁剪
        openCropper(imagefile);
    }

    /**
     * 裁剪后的图像
     * @param compressImage
     */
    @Override
    public void onImageCropped(String compressImage) {
        // The cropped file's path is what gets shown and uploaded. The adapter check covers a crop
        // result that arrives while photoAdapter is still null.
        super.onImageCropped(compressImage);

        Logger.log("CropImagePath", "cropPath => " + compressImage);
        selectedPaths.add(compressImage);
        if (photoAdapter != null) photoAdapter.notifyDataSetChanged();
        // 刷新tag
        updateCountText();
    }

    /**
     * 启动裁剪页面
     */
    private void openCropper(String absolutePath) {
        // 启动具体的activity
        Intent i = new Intent(context, CropImageActivity.class);
        // The source path travels under the before_crop_image extra. The result returns to the
        // activity under RequestCodes.CROP_IMAGE.
        i.putExtra("before_crop_image", absolutePath);
        ((FragmentActivity)context).startActivityForResult(i, RequestCodes.CROP_IMAGE);
    }

    /**
     * Looks up the item this module was opened for, using the event's item and parent ids, then
     * builds the views. showNotice later branches on whether this lookup found an item.
     */
    @Override
    public void initModule(ActionEvent t) {
        currentItem = AppEngine.findItem(t.getItemId(), t
                .getParentId());
        setTitle("养车拍照");
        initViews();

    }

    private void initViews() {
        
        pageLayout = (LinearLayout) View.inflate(context, ResourceIds.getId("R.layout.upload_info_module"), null);
        // The layout was inflated without a parent, so layoutParams decide its size here.
        contentLayout.addView(pageLayout, layoutParams);
        
        countText = (TextView) findView(pageLayout, ResourceIds.getId("R.id.upload_info_photos_tag"));
        countText.setTextColor(Color.GRAY);
        photoGrid = (DalratorGridView) findView(pageLayout, ResourceIds.getId("R.id.upload_info_gridview"));
        // Passing false leaves parent views free to intercept touches, so an enclosing scroll
        // container can still scroll.
        photoGrid.requestDisallowInterceptTouchEvent(false);
        photoGrid.setVerticalSpacing(spacing);
        photoGrid.setHorizontalSpacing(spacing);
        // The same spacing is used between tiles and as grid padding, which matches the tile side
        // ImageAdapter computes as itemSize minus spacing.
        photoGrid.setPadding(spacing, spacing, spacing, spacing);
        // A transparent selector hides the default highlight on a pressed tile.
        photoGrid.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        
        photoAdapter = new ImageAdapter();
        photoGrid.setAdapter(photoAdapter);
        // Grid item clicks act only on the add tile. Photo tiles get their own preview and delete
        // listeners in ImageAdapter.getView.
        photoGrid.setOnItemClickListener(new UploadItemClickListener(this));
        // 更新图片选择个数
        updateCountText();

        // 发表评论
        commentEdit = (AyEditText) findView(pageLayout, ResourceIds.getId("R.id.upload_info_comment_context"));
        commentEdit.setBackgroundColor(getResources().getColor(ResourceIds.getId("R.color.login_china_bg_color")));
        commentEdit.setLines(4);
        commentEdit.setGravity(Gravity.LEFT);
        commentEdit.setHint("限输入200个字符");
        // The length filter caps the comment at 200 characters, matching the hint, so the request
        // never carries a longer comment.
        commentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        commentEdit.setTextColor(AppConfig.textColor);
        commentEdit.setTextSize(AppConfig.textSize - 3);
        
        // 帮助说明
        howToPhotoText = (TextView) findView(pageLayout, ResourceIds.getId("R.id.upload_info_how_to_photo"));
        lookForText = (TextView) findView(pageLayout, ResourceIds.getId("R.id.upload_info_lookfor_title"));
        howToPhotoText.setTextColor(AppConfig.highlightTextColor);
        lookForText.setTextColor(AppConfig.highlightTextColor);
        howToPhotoText.setTextSize(AppConfig.textSize - 2);
        lookForText.setTextSize(AppConfig.textSize - 2);

        Drawable drawable= getResources().getDrawable(ResourceIds.getId("R.drawable.upload_info_help"));
        // The help icon is a square a twentieth of the screen wide, for example 54 pixels on a
        // 1080-pixel screen.
        int dm = SpotliveTabBarRootActivity.getScreenWidth() / 20;
        drawable.setBounds(0, 0, dm, dm);//必须设置图片大小，否则不显示
        howToPhotoText.setCompoundDrawables(null, null, drawable, null);
        // Both help texts share one Drawable instance, so the bounds set above apply to both.
        lookForText.setCompoundDrawables(null, null, drawable, null);

        // 发送
        sendButton = (AyButton) findView(pageLayout, ResourceIds.getId("R.id.upload_info_comment_send")); 
        sendButton.setButtonText("提交");
        sendButton.setButtonTextSize(AppConfig.textSize - 2);
        sendButton.setStyle(ResourceIds.getId("R.drawable.upload_info_unselect") , ResourceIds.getId("R.drawable.upload_info_select") , ThemeColors.mainColor ,Color.GRAY);

        lookForText.setOnClickListener(new LookForClickListener(this));
        howToPhotoText.setOnClickListener(new HowToPhotoClickListener(this));
        sendButton.setOnClickListener(new SubmitClickListener(this));
    }

    /**
     * 提交
     */
    final void submitUpload() {
        int size = selectedPaths.size();
        // With no photos selected nothing is sent, even if a comment was typed.
        if (size == 0) return;
        // 对所有图片和评论进行提交
        List formParts = new ArrayList();
        // 如果上传一张、上传多张的类型切换
        String type = size == 1 ? "images" : "images[]";
        // Every part shares one field name. For example, three photos give three parts named
        // images[], in list order, while one photo gives a single part named images.
        for (int i = 0; i < size; i++) {
            FormPart part = new FormPart();
            part.name = type;
            part.filePath = (String) selectedPaths.get(i);
            formParts.add(part);
        }

        // 参数
        uploadTask = new UploadTask(context, formParts, buildRequestParams());
        // The callback reports the outcome in a dialog on this module. The listed files stay on
        // disk after the upload.
        uploadTask.setCallback(new UploadResultCallback(this));
        uploadTask.execute();
    }

    /**
     * Holds the task from the latest submit; each submit creates a new task.
     */
    UploadTask uploadTask;

    /**
     * 构建请求参数
     * @return Map
     */
    private Map buildRequestParams() {

        Map postParams = new HashMap();

        // The comment is wrapped in a JSON object and sent as the single requestData field, for
        // example {"comment":"abc"}. An empty comment still sends the key with an empty string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("comment", commentEdit.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();
        Logger.log("AuditTask", "提交的json-->" + json);
        postParams.put("requestData", json);

        return postParams;
    }

    /**
     * With no current item, the given text is shown in an AyDialog. Otherwise the text is not
     * used, and AppEngine opens an item using the current item's ids, the fixed code 100000045 and
     * AppConfig2.prefs.
     */
    final void showNotice(String info) {
        if(currentItem == null){
            AyDialog alertDialog = new AyDialog(context);
            alertDialog.show("温馨提示", info);
        }else{
            AppEngine.openItem(currentItem.getItemId(),
                    currentItem.getParentId(),
                    100000045, "",
                    null, AppConfig2.prefs,
                    context);
        }
    }
    
    /**
     * Leaving the module deletes every listed cropped file, whether or not it was uploaded.
     */
    @Override
    public void onModuleDestroy() {
        super.onModuleDestroy();
        clearTempFiles();
    }

    private void clearTempFiles() {
        int size = selectedPaths.size();
        if (size == 0) return;
        for (int i = 0; i < size; i++) {
            deleteImageFile((String) selectedPaths.get(i));
        }
    }

    /**
     * Deletes only the file; callers remove the path from selectedPaths themselves.
     */
    final void deleteImageFile(String selectedPath) {
        File f = new File(selectedPath);
        AppEngine.deleteFile(f);
    }

    /**
     * Adapter over selectedPaths plus one trailing add tile. It inflates a fresh view for each
     * call instead of reusing convertView, so every view's listeners always carry its current
     * position.
     */
    class ImageAdapter extends BaseAdapter {

        final UploadInfoModule outer = UploadInfoModule.this;
        int count= 0;
        private FrameLayout.LayoutParams imageParams;
        private AbsListView.LayoutParams itemParams;

        public ImageAdapter() {
            super();
            // count is the square tile side, itemSize minus spacing: 270 - 13 = 257 pixels on a
            // 1080-pixel screen.
            count = itemSize - spacing;
            imageParams = new FrameLayout.LayoutParams(count, count);
            itemParams = new AbsListView.LayoutParams(count, count);
        }

        @Override
        public int getCount() {
            int size = selectedPaths.size();
            // One more than the photo count. For example, three photos give four tiles, the last
            // being the add tile at position 3.
            return size + 1;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; callers read paths from selectedPaths directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // 填充布局
            View view = View.inflate(context, ResourceIds.getId("R.layout.upload_info_item"), null);
            ImageView image = (ImageView) view.findViewById(ResourceIds.getId("R.id.upload_info_item_img"));
            image.setLayoutParams(imageParams);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(itemParams);

            int size = selectedPaths.size();
            ImageView deleteImg = (ImageView) view.findViewById(ResourceIds.getId("R.id.upload_info_item_delete"));
            deleteImg.setImageResource(ResourceIds.getId("R.drawable.upload_info_delete"));
            // 最后一项为添加按钮
            if (position == size) {
                // The add tile has no delete icon, so its delete listener can never be tapped.
                deleteImg.setVisibility(View.GONE);
                // Before any photo is added, the tile shows the placeholder picture; after that it
                // shows the add icon.
                if (size == 0) {
                    image.setImageResource(placeholderRes);
                } else {
                    image.setImageResource(addIconRes);
                }
            } else {
                // Photo tiles decode their file from disk on every getView call.
                deleteImg.setVisibility(View.VISIBLE);
                // load
                image.setImageBitmap(ImageLoader.decodeBitmap((String) selectedPaths.get(position)));
                // add OnclickListener
                image.setOnClickListener(new PreviewClickListener(this, position));
            }

            // /////////////////add delete listener/////////////////////
            deleteImg.setOnClickListener(new DeleteClickListener(this, position));

            return view;
        }
    }

    /**
     * Opens an action sheet with the two pickOptions titles. The chosen index comes back to
     * onOtherButtonClicked, and cancelling reaches onDismiss, which does nothing.
     */
    void showPickerDialog() {
        ActionSheetFragment.builder(context, ((FragmentActivity) context).getSupportFragmentManager())
                .setCancelTitle("Cancel")
                .setOtherTitles(pickOptions)
                .setCancelableOutside(true)
                .setListener(this)
                .create();
    }

    @Override
    public void onDismiss(ActionSheetFragment actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClicked(ActionSheetFragment actionSheet, int index) {
        switch (index) { // 0.拍照 1.照片
        case 0:
            // 启动拍照页面APP
            Intent intent = new Intent();
            intent.setClass(context, DalratorCamera.class);
            Handler h = new Handler();
            // CameraLaunchTask starts the camera activity 300 ms later, on the Looper of the
            // thread that made the Handler, rather than at once.
            h.postDelayed(new CameraLaunchTask(this, intent), 300L);
            break;
        case 1:
            // The gallery result returns under RequestCodes.PICK_PHOTO.
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            ((FragmentActivity) context).startActivityForResult(pickIntent, RequestCodes.PICK_PHOTO);
            break;
        // Any index other than 0 or 1 is ignored.
        default:
            break;
        }
    }

    void confirmDelete(final String imagePath) {
        // The dialog is built on the current activity from AppContext, not on context.
        CustomDialogBuilder cd = new CustomDialogBuilder((Context) AppContext.getCurrentActivity().get());
        // Confirming runs DeleteConfirmListener with this path; cancelling only closes the dialog.
        cd
                .setTitle("删除图片 ?")
                .setPositiveButton(ResourceIds.getId("R.string.positive"), new DeleteConfirmListener(this, imagePath))
                .setNegativeButton(ResourceIds.getId("R.string.cancle"), new CancelDeleteListener(this))
                .create()
                .show();
    }

    /**
     * 更新图片选择个数
     */
    final void updateCountText() {
        int size = selectedPaths.size();
        // The remaining count is computed against six. For example, two photos give 已添加2张,还可以添加4张.
        String text = "已添加" + size + "张,还可以添加" + (6 - size) + "张";
        countText.setText(text);
    }
}
