/*
 * Click handler for a photo tile's delete icon. It looks up the path stored at its position in the
 * module's selectedPaths and asks the module to confirm deleting that file.
 */
package com.dalrator.sdk.ui.module.uploadinfo;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class DeleteClickListener implements View.OnClickListener {
    final UploadInfoModule.ImageAdapter adapter;
    private final int position;

    DeleteClickListener(UploadInfoModule.ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.canClick()) {
            adapter.outer.confirmDelete((String) adapter.outer.selectedPaths.get(position));
        }
    }
}
