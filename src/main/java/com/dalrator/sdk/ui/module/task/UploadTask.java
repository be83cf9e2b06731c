package com.dalrator.sdk.ui.module.task;

import android.content.Context;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.broker.request.BaseRequest;
import com.dalrator.sdk.engine.model.ApiResponse;
import com.dalrator.sdk.ui.module.login.FormPart;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * Posts a multipart form: one file part per FormPart (under its name, "images" or "images[]";
 * "images" when it has none) and one text part per parameter (usually the single "requestData"
 * JSON). Without setUrl the form goes to AppConfig.uploadUrl. The result reaches the Callback
 * (onSuccess with the body, onFailure) and, through HttpTask, a LoadCallback.
 */
public class UploadTask extends HttpTask {
    List<FormPart> parts;
    Map<String, String> params;
    String url;
    String uploadType;
    Callback uploadCallback;

    public UploadTask(Context context, List<FormPart> parts, Map<String, String> params) {
        super(context);
        this.parts = parts;
        this.params = params;
    }

    public UploadTask(List<FormPart> parts, Map<String, String> params, Context context) {
        this(context, parts, params);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Sent as the text part "uploadType", so the upload URL can tell what the form is for. */
    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    public void setCallback(Callback callback) {
        this.uploadCallback = callback;
    }

    @Override
    protected ApiResponse request(String... params) {
        HttpPost post = new HttpPost(url == null ? AppConfig.uploadUrl : url);
        new BaseRequest().decorate(post, null);
        Charset utf8 = Charset.forName("UTF-8");
        ContentType text = ContentType.create("text/plain", utf8);
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        builder.setCharset(utf8);
        if (parts != null) {
            for (FormPart part : parts) {
                if (part.filePath == null)
                    continue;
                File file = new File(part.filePath);
                String fileName = part.fileName == null ? file.getName() : part.fileName;
                String name = part.name == null ? "images" : part.name;
                builder.addBinaryBody(name, file, ContentType.DEFAULT_BINARY, fileName);
            }
        }
        if (this.params != null) {
            for (Map.Entry<String, String> entry : this.params.entrySet())
                builder.addTextBody(entry.getKey(), String.valueOf(entry.getValue()), text);
        }
        if (uploadType != null)
            builder.addTextBody("uploadType", uploadType, text);
        post.setEntity(builder.build());
        return AppEngine.execute(post, context);
    }

    @Override
    protected void handleResponse(ApiResponse result) {
        super.handleResponse(result);
        if (uploadCallback == null)
            return;
        if (result != null && result.getCode() == 0)
            uploadCallback.onSuccess(result.getBody());
        else
            uploadCallback.onFailure();
    }

    public interface Callback {
        void onSuccess(String body);

        void onFailure();
    }
}
