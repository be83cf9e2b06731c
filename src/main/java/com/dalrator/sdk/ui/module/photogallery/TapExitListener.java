/*
 * Finishes the hosting activity when a photo is tapped; PhotoItemFragment registers it on its zoom
 * helper.
 */
package com.dalrator.sdk.ui.module.photogallery;

import android.view.View;

import com.dalrator.sdk.ui.view.photoview.PhotoViewAttacher;

class TapExitListener implements PhotoViewAttacher.OnViewTapListener {
    final PhotoItemFragment fragment;

    TapExitListener(PhotoItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        fragment.getActivity().finish();
    }
}
