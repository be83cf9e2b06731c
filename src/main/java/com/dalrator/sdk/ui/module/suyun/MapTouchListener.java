/*
 * Lets the map on the confirm page receive drags inside its scroll view. While a touch is in
 * progress the scroll view is told not to intercept touch events, and on finger-up interception is
 * allowed again.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.MotionEvent;

import com.amap.api.maps.AMap;

class MapTouchListener implements AMap.OnMapTouchListener {
    final CarOrderConfirmModule page;

    MapTouchListener(CarOrderConfirmModule page) {
        this.page = page;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.page.scrollView.requestDisallowInterceptTouchEvent(false);
        } else {
            this.page.scrollView.requestDisallowInterceptTouchEvent(true);
        }
    }
}
