/*
 * Reacts to a retried owner operation: on success it reloads the driver state, and on failure it
 * hands the response to handleOperationResult.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.tools.collection.CollectionClient;

class RetryCallback implements CollectionClient.CollectionCallback {
    final DriverUpdateModule owner;

    RetryCallback(DriverUpdateModule owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String r) {
        owner.loadDriverState();
    }

    @Override
    public void onFailure(String r) {
        owner.handleOperationResult(r);
    }
}
