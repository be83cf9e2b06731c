/*
 * Screen for editing an organization's name, phone, email and avatar. initViews fills the form
 * from the session's user JSON and loads the current avatar. A new photo reaches onImageSelected,
 * which posts message 0 to AvatarHandler to show it and queue it in imageFiles. A tap on submit
 * checks the email, then sends the trimmed fields and any queued image through an UploadTask to
 * AppConfig.socialInfoUrl, with SubmitResultListener handling the reply. The helper classes read
 * and write the package-private fields directly, so those fields are shared state.
 */
package com.dalrator.sdk.ui.module.organization;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.model.ImageLoadOptions;
import com.dalrator.sdk.image.ImageRequest;
import com.dalrator.sdk.model.UserInfo;
import com.dalrator.sdk.session.SessionManager;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.task.UploadTask;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.EditText_Login;
import com.dalrator.sdk.ui.view.RelativeLayout_Login;
import com.dalrator.sdk.ui.view.TextView_Login;
import com.dalrator.sdk.validation.EmailValidator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganizationEditModule extends SpotliveModule {
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the module, so
     * avatar updates run on that thread.
     */
    final Handler handler = new AvatarHandler(this);
    Bitmap avatarBitmap;
    /**
     * Square avatar edge in pixels; it is zero until initViews sets it to a fifth of the screen
     * width.
     */
    int avatarSize = 0;
    ImageLoadOptions imageOptions;
    String avatarPath;
    /**
     * FormPart list sent with the upload; it stays null until AvatarHandler handles a chosen
     * photo, and in that case UploadTask receives null.
     */
    List imageFiles;
    /**
     * Only the latest upload is kept in this field; submit cancels an unfinished one before
     * starting another.
     */
    UploadTask uploadTask;
    private final int defaultValue = 0;
    private LinearLayout contentView;
    EditText_Login nameEdit;
    EditText_Login phoneEdit;
    EditText_Login emailEdit;
    RelativeLayout_Login submitLayout;

    TextView_Login submitText;

    SpotliveImageView avatarView;

    UserInfo userInfo;

    View.OnClickListener submitClickListener = new SubmitClickListener(this);

    public OrganizationEditModule(Context context) {
        super(context);
    }

    @Override
    public void initModule(ActionEvent actionEvent) {
        SessionManager.prepare();
        setTitle("编辑企业信息");
        initViews();
    }

    final void submit() {
        if (validateEmail()) {
            // An earlier task that is not yet cancelled is cancelled with interruption before the
            // new one replaces it in the field.
            if (this.uploadTask != null && !this.uploadTask.isCancelled()) {
                this.uploadTask.cancel(true);
                this.uploadTask = null;
            }
            this.uploadTask = new UploadTask(context, this.imageFiles, buildParams());
            this.uploadTask.setUrl(AppConfig.socialInfoUrl);
            this.uploadTask.setCallback(new SubmitResultListener(this));
            // execute gets no arguments, because the files and parameters were already given to
            // the constructor.
            this.uploadTask.execute(new String[0]);
        }
    }

    private boolean validateEmail() {
        boolean valid = true;
        String trim = this.emailEdit.getText().toString().trim();
        // An empty email passes. Any other text must satisfy EmailValidator, or a toast is shown
        // and submission stops.
        if (!("".equals(trim) || EmailValidator.isValid(trim))) {
            Toast.makeText(context, "邮箱格式错误", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }

    private Map buildParams() {
        Map hashMap = new HashMap();
        String name = this.nameEdit.getText().toString().trim();
        String phone = this.phoneEdit.getText().toString().trim();
        String email = this.emailEdit.getText().toString().trim();
        // Every request carries the fixed pairs operation=socialInfo and action=1 alongside the
        // three trimmed form values.
        hashMap.put("operation", "socialInfo");
        hashMap.put("action", "1");
        hashMap.put("organizationName", name);
        hashMap.put("organizationPhone", phone);
        hashMap.put("organizationEmail", email);
        return hashMap;
    }

    private void initViews() {
        this.contentView = (LinearLayout) View.inflate(context, ResourceIds.getId("R.layout.edit_audit_userinfo"), null);
        contentLayout.addView(this.contentView, layoutParams);
        this.avatarView = (SpotliveImageView) findView(this.contentView, ResourceIds.getId("R.id.edit_audit_user_addicon_img"));
        this.nameEdit = (EditText_Login) findView(this.contentView, ResourceIds.getId("R.id.edit_audit_user_name_value"));
        this.phoneEdit = (EditText_Login) findView(this.contentView, ResourceIds.getId("R.id.edit_audit_user_phone_value"));
        this.emailEdit = (EditText_Login) findView(this.contentView, ResourceIds.getId("R.id.edit_audit_user_email_value"));
        this.submitLayout = (RelativeLayout_Login) findView(this.contentView, ResourceIds.getId("R.id.edit_audit_user_login_layout"));
        this.submitText = (TextView_Login) findView(this.contentView, ResourceIds.getId("R.id.edit_audit_user_login"));
        this.submitLayout.setOnClickListener(this.submitClickListener);
        this.submitText.setOnClickListener(this.submitClickListener);
        // For example, a 1080-pixel-wide screen gives a 216-pixel avatar with a left margin of
        // 648, three avatar edges.
        int size = SpotliveTabBarRootActivity.getScreenWidth() / 5;
        this.avatarSize = size;
        this.imageOptions = new ImageLoadOptions();
        this.imageOptions.setHeight(size);
        this.imageOptions.setWidth(size);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        layoutParams.leftMargin = size * 3;
        layoutParams.addRule(RelativeLayout.START_OF);
        this.avatarView.setLayoutParams(layoutParams);
        // With no stored user JSON, or JSON for which UserInfo.parse returns null, the form stays
        // empty and no avatar click listener is attached, so the photo cannot be changed.
        String userJson = SessionManager.getUserJson();
        if (userJson != null) {
            this.userInfo = UserInfo.parse(userJson);
            if (this.userInfo != null) {
                this.emailEdit.setText(this.userInfo.getEmail());
                this.nameEdit.setText(this.userInfo.getName());
                this.phoneEdit.setText(this.userInfo.getPhone());
                String imageId = this.userInfo.getAvatarId();
                // An avatar id that is missing or not an integer leaves parseInt at 0, which
                // selects the URL fallback below.
                int parseInt = 0;
                try {
                    parseInt = Integer.parseInt(imageId);
                } catch (Exception e) {
                    // no uploaded avatar image
                }
                // A positive id fetches the image by id through an ImageRequest built from the
                // user id; otherwise the stored avatar URL is tried.
                if (parseInt > 0) {
                    ImageRequest imageRequest = AppEngine.createImageRequest(new StringBuilder(String.valueOf(this.userInfo.getId())).toString(), "1", AppConfig.avatarCategory, "avatar", "0_0");
                    this.avatarView.setRounded(true);
                    this.avatarView.setLoadFromNetwork(true);
                    String url = AppEngine.buildImageUrl(null, imageId, imageRequest);
                    this.avatarView.loadImage("true", url, imageRequest, null, Integer.valueOf(ResourceIds.getId("R.drawable.toubiao_user_icon")));
                } else {
                    String avatarUrl = this.userInfo.getAvatarUrl();
                    Logger.log("AvatarURL", "AvatarURL --> " + avatarUrl);
                    // A null, empty or literal "null" URL shows the bundled default icon,
                    // unrounded and without network loading.
                    if (avatarUrl == null || avatarUrl.equals("") || avatarUrl.equals("null")) {
                        this.avatarView.setRounded(false);
                        this.avatarView.setLoadFromNetwork(false);
                        this.avatarView.setImageResource(ResourceIds.getId("R.drawable.toubiao_user_icon"));
                    } else {
                        this.avatarView.setRounded(true);
                        this.avatarView.setLoadFromNetwork(true);
                        this.avatarView.loadImage("true", avatarUrl, null, this.imageOptions, Integer.valueOf(ResourceIds.getId("R.drawable.toubiao_user_icon")), true);
                    }
                }
                this.avatarView.setOnClickListener(new AvatarClickListener(this));
            }
        }
    }

    @Override
    public void onImageSelected(String path) {
        // The path is stored only when it is non-null, but the message is always sent, so a null
        // path makes the handler reapply an earlier selection if there is one.
        super.onImageSelected(path);
        Message message = new Message();
        message.what = 0;
        if (path != null) {
            this.avatarPath = path;
        }
        this.handler.sendMessage(message);
    }
}
