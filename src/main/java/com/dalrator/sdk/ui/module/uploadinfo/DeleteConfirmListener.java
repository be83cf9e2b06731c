/*
 * Positive-button handler of the delete confirmation dialog. It removes the path from the list,
 * deletes the file, then refreshes the count text and the grid.
 */
package com.dalrator.sdk.ui.module.uploadinfo;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final UploadInfoModule outer;
    private final String imagePath;

    DeleteConfirmListener(UploadInfoModule outer, String imagePath) {
        this.outer = outer;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (!ClickGuard.canClick()) return;
        dialogInterface.dismiss();
        // Removal is by value, so if the same path was listed twice, only its first occurrence
        // goes.
        outer.selectedPaths.remove(imagePath);
        outer.deleteImageFile(imagePath);
        outer.updateCountText();
        outer.photoAdapter.notifyDataSetChanged();
    }
}
