/*
 * Scrolls the order detail's root view to the bottom. StepSubmitCallback posts it to the handler,
 * so it runs after the step list has been refreshed.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.widget.ScrollView;

class ScrollDownRunnable implements Runnable{
    final StepSubmitCallback outer;

    ScrollDownRunnable(StepSubmitCallback outer){
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.outer.rootView.fullScroll(ScrollView.FOCUS_DOWN);
    }

}
