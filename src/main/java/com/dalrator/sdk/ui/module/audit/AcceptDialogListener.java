/*
 * When the buyer confirms the accept dialog, passes the bid captured at construction to submitBid,
 * which first checks whether that bid was already accepted.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.ui.module.audit.data.BidInfo;
import com.dalrator.sdk.ui.view.AyDialog;

class AcceptDialogListener implements AyDialog.DialogConfirmListener {
        final BuyerBidsModule owner;
        private final BidInfo bid;
        AcceptDialogListener(BuyerBidsModule bidsmodule, BidInfo bid) {
                super();
                owner = bidsmodule;
                this.bid = bid;
        }
        @Override
        public void onConfirm() {
                owner.submitBid(bid);
        }
}
