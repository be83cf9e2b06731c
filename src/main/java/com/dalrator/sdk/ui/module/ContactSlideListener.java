/*
 * Moves the owner's slide indicator to follow the reported slide position and hides it at position
 * zero; nothing happens while slideView is null.
 */
package com.dalrator.sdk.ui.module;

import android.widget.RelativeLayout;

import com.dalrator.sdk.engine.AppEngine;

class ContactSlideListener implements SlideViewModule.SlidePositionListener {
    final ContactModule owner;

    ContactSlideListener(ContactModule module) {
        owner = module;
    }

    @Override
    public void onSlidePosition(int slidePosition) {
        if (owner.slideView != null) {
            if (slidePosition == 0) {
                owner.hideSlideIndicator(true);
            } else {
                owner.showSlideIndicator();
                // Fresh square layout params sized slideSize, pinned to the parent's right edge
                // with a scaled 20-unit margin.
                owner.slideLayoutParams = new RelativeLayout.LayoutParams(owner.slideSize, owner.slideSize);
                owner.slideLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                owner.slideLayoutParams.rightMargin = (int) AppEngine.scaledSize(20, 0, 0);
                // Shifts the position up by half the indicator size so its centre sits on the
                // position. For example, position 300 with slideSize 60 gives topMargin 270.
                slidePosition = slidePosition - owner.slideSize / 2;

                owner.slideLayoutParams.topMargin = slidePosition;
                owner.slideView.setLayoutParams(owner.slideLayoutParams);
            }
        }
    }
}
