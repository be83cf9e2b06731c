package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.model.ApiResponse;
import com.dalrator.sdk.engine.broker.request.JsonBody;
import com.dalrator.sdk.tools.Logger;
import com.dalrator.sdk.ui.module.suyun.order.OrderRequest;
import com.dalrator.sdk.ui.module.task.HttpTask;

import org.apache.http.client.methods.HttpPost;

public class SubmitTask extends HttpTask {
  OrderRequest request;
  SubmitCallback callback;
  String url;

  public SubmitTask(Context context, OrderRequest request) {
    super(context);
    this.request = request;
  }

  public void setCallback(SubmitCallback callback) {
    this.callback = callback;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  @Override
  protected ApiResponse runInBackground(String... params) {
    if (this.url == null) {
      this.url = AppConfig.submitOrderUrl;
    }
    HttpPost httpPost = new HttpPost(this.url);
    String json = this.request.toJson();
    Logger.log("SuyunSubmitTask", json);
    new JsonBody(json).applyTo(httpPost, null);
    return AppEngine.executePost(httpPost, this.taskContext);
  }

  @Override
  protected void onResult(ApiResponse result) {
    super.onResult(result);
    if (result.getCode() == 0) {
      if (this.callback != null)
        this.callback.onSuccess(result.getData(), this.request.getCart().total.doubleValue());
    }
    else if (this.callback != null)
      this.callback.onFailure();
  }

  public static abstract interface SubmitCallback
  {
    public abstract void onSuccess(String str, double d);

    public abstract void onFailure();
  }
}
