/*
 * Writes a cropped image path into the current mode's item list and refreshes the shared grid
 * adapter. It reads imagePath, enterpriseMode, selectedPosition and both item lists from the
 * owning module, so onImageCropped must set imagePath before it sends message code 0.
 */
package com.dalrator.sdk.ui.module.audit;

import android.os.Handler;
import android.os.Message;

import com.dalrator.sdk.ui.module.suyun.StringPair;

class AuditHandler extends Handler {

    final HuozhuAuditModule owner;

    AuditHandler(HuozhuAuditModule huozhuAuditModule) {
        this.owner = huozhuAuditModule;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Code 0 is the only one acted on, and it matches the message.what set in onImageCropped;
        // every other code is ignored.
        switch (msg.what) {
            case 0:
                // A null path leaves the grid as it is. onImageCropped never clears imagePath, so
                // any earlier path stays in place and is written again here.
                if (this.owner.imagePath != null) {
                    if(this.owner.enterpriseMode){
                        ((StringPair)this.owner.enterpriseItems.get(this.owner.selectedPosition)).value = this.owner.imagePath;

                        this.owner.imageAdapter.setItems(this.owner.enterpriseItems);
                    }else {
                        ((StringPair)this.owner.personalItems.get(this.owner.selectedPosition)).value = this.owner.imagePath;

                        this.owner.imageAdapter.setItems(this.owner.personalItems);
                    }

                    this.owner.imageAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }
}
