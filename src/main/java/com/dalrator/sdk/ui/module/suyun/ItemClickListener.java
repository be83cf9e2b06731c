package com.dalrator.sdk.ui.module.suyun;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.tools.ClickGuard;

class ItemClickListener implements AdapterView.OnItemClickListener{
    final OrderDetailModule outer;

    ItemClickListener(OrderDetailModule outer){
        this.outer = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ClickGuard.canClick()) {
            // Every item tap acts on the last step only, whatever position was tapped. That step
            // is submitted only when it needs no photo. An empty step list does nothing.
            if (OrderDetailModule.isSellerMode()) {
                int length = outer.processSteps.size();
                if (length != 0) {
                    OrderStep currentStep = (OrderStep) outer.processSteps.get(length - 1);
                    boolean needsPhoto = outer.needsPhoto(currentStep);
                    if (!needsPhoto) {
                        outer.submitStep(currentStep);
                    }
                }
            }
        }
    }

}
