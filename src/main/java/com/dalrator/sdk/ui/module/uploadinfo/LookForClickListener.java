/*
 * Handles taps on the look-for help title in the same way, calling showNotice with the same fixed
 * string.
 */
package com.dalrator.sdk.ui.module.uploadinfo;

import android.view.View;

class LookForClickListener implements View.OnClickListener {
    final UploadInfoModule outer;

    LookForClickListener(UploadInfoModule outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        outer.showNotice("正在筹备中...");
    }
}
