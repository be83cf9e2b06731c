/*
 * Runs one server call per AsyncTask: onPreExecute may open a LoadingDialog, doInBackground hands
 * off to the subclass's request, and onPostExecute passes the result to handleResponse, which
 * closes the dialog before it notifies the LoadCallback. setShowLoading only matters if it is
 * called before execute, since onPreExecute reads the flag once.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrator.sdk.engine.model.ApiResponse;
import com.dalrator.sdk.ui.view.LoadingDialog;

/**
 * Base of the tasks that make one server call: request runs in the background and returns the
 * engine's response, handleResponse runs on the main thread and hands code 0 to the callback's
 * onSuccess with the body, anything else to onFailure.
 */
public abstract class HttpTask extends AsyncTask<String, Integer, ApiResponse> {
    protected Context context;
    protected boolean requestOption;
    LoadCallback callback;
    boolean showLoading;
    LoadingDialog loadingDialog;

    public HttpTask(Context context) {
        this.context = context;
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setRequestOption(boolean requestOption) {
        this.requestOption = requestOption;
    }

    /**
     * Runs off the main thread, so it must not touch views; returning null is reported as a
     * failure.
     */
    protected abstract ApiResponse request(String... params);

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The null check keeps a second dialog from replacing one that is still held.
        if (showLoading && loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, 0);
            loadingDialog.show();
        }
    }

    @Override
    protected ApiResponse doInBackground(String... params) {
        return request(params);
    }

    @Override
    protected void onPostExecute(ApiResponse result) {
        super.onPostExecute(result);
        handleResponse(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // A cancelled task gets this call instead of onPostExecute, so the dialog is closed here.
        dismissLoading();
    }

    protected void handleResponse(ApiResponse result) {
        dismissLoading();
        if (callback == null)
            return;
        // A null result counts as a failure and reaches onFailure with null.
        if (result != null && result.getCode() == 0)
            callback.onSuccess(result.getBody());
        else
            callback.onFailure(result == null ? null : result.getBody());
    }

    void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        // Cleared even when the dialog is not showing, so the next run builds a fresh one.
        loadingDialog = null;
    }

    public interface LoadCallback {
        void onSuccess(String body);

        void onFailure(String message);
    }
}
