/*
 * Reacts to an owner operation: on success it reloads the driver state, and on failure it passes
 * the response text to handleOperationResult.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.tools.collection.CollectionClient;

class ReloadCallback implements CollectionClient.CollectionCallback {
    final DriverUpdateModule owner;

    ReloadCallback(DriverUpdateModule owner) {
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
