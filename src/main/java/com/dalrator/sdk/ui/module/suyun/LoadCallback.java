/*
 * Loads the owner's server records: on success it empties the old serverEntities list, replaces it
 * with records parsed from the JSON response, and triggers a refresh. Failures are ignored.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.tools.collection.CollectionClient;
import com.dalrator.sdk.tools.collection.CollectionRecord;

class LoadCallback implements CollectionClient.CollectionCallback {
    final DriverUpdateModule owner;

    LoadCallback(DriverUpdateModule owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String r) {
        owner.serverEntities.clear();
        owner.serverEntities = CollectionRecord.fromJsonArray(r);
        owner.refreshHelper.sendTrigger();
    }

    @Override
    public void onFailure(String r) {
    }
}
