/*
 * Posts an OrderRequest's JSON to an order endpoint and reports the outcome to an optional
 * SubmitCallback. The target url is the value from setUrl, the prepay url after setMode("prepay"),
 * or AppConfig.submitOrderUrl if nothing was set before the request runs. Whichever setter runs
 * last wins. A response code of 0 counts as success.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.model.ApiResponse;
import com.dalrator.sdk.engine.broker.request.OrderLogRequest;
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

  /** "prepay" posts to AppConfig.prepayOrderUrl; any other mode keeps the current url. */
  public void setMode(String mode) {
    if ("prepay".equals(mode)) {
      this.url = AppConfig.prepayOrderUrl;
    }
  }

  @Override
  protected ApiResponse request(String... params) {
    if (this.url == null) {
      this.url = AppConfig.submitOrderUrl;
    }
    HttpPost httpPost = new HttpPost(this.url);
    String json = this.request.toJson();
    Logger.log("SuyunSubmitTask", json);
    // The JSON is attached to the POST through OrderLogRequest rather than being set as the entity
    // here.
    new OrderLogRequest(json).decorate(httpPost, null);
    return AppEngine.execute(httpPost, this.context);
  }

  @Override
  protected void handleResponse(ApiResponse result) {
    super.handleResponse(result);
    if (result.getCode() == 0) {
      if (this.callback != null)
        this.callback.onSuccess(result.getBody(), this.request.getCart().total.doubleValue());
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
