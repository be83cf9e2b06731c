/*
 * Parses the bid-list reply into the module's bids and refreshes the driver list.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.ui.module.audit.data.BidInfo;
import com.dalrator.sdk.ui.module.task.HttpTask;

class BidListCallback implements HttpTask.LoadCallback {
        final BuyerBidsModule owner;

        BidListCallback(BuyerBidsModule buyerbidsmodule) {
                super();
                owner = buyerbidsmodule;
        }

        @Override
        public void onSuccess(String result) {
                owner.bids = BidInfo.parse(result);
                // SijiAdapter reads owner.bids on every call, so swapping the field and then
                // notifying is enough to show the new rows.
                owner.sijiAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String message) {
        }

}
