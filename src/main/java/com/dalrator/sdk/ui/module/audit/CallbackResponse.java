package com.dalrator.sdk.ui.module.audit;

/**
 * A result handed back with the exception that ended the work, if any; BiddingModule's own
 * listener classes implement it.
 */
interface CallbackResponse {
    void onResponse(Object result, Exception exception);
}
