/*
 * Handles the reply to an accept-bid request. On success it stores the accepted bid and the
 * current order in ChooseBidModule's static fields, then calls AppEngine.openItem with the owning
 * module's context.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.ui.module.audit.data.BidInfo;
import com.dalrator.sdk.ui.module.task.HttpTask;

class AcceptCallback implements HttpTask.LoadCallback {
        final BuyerBidsModule owner;
        private final BidInfo bid;
        AcceptCallback(BuyerBidsModule bidsmodule, BidInfo bid) {
                super();
                owner = bidsmodule;
                this.bid = bid;
        }
        @Override
        public void onSuccess(String result) {
                ChooseBidModule.bidInfo = bid;
                ChooseBidModule.goods = BuyerBidsModule.order;
                AppEngine.openItem(null, null,
                                100000079, "", null,
                                AppConfig2.prefs, owner.context);
        }
        /**
         * A failed request leaves those statics untouched and opens nothing.
         */
        @Override
        public void onFailure(String message) {
        }
}
