/*
 * Shows a selected photo full size: on click it decodes the file at its position in selectedPaths
 * into a new ImageView and shows that view in a bare AlertDialog.
 */
package com.dalrator.sdk.ui.module.uploadinfo;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.dalrator.sdk.tools.imagecache.ImageLoader;

class PreviewClickListener implements View.OnClickListener {
    final UploadInfoModule.ImageAdapter adapter;
    private final int position;

    PreviewClickListener(UploadInfoModule.ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // showImage
        AlertDialog dialog = new AlertDialog.Builder(adapter.outer.context).create();
        ImageView image = new ImageView(adapter.outer.context);
        image.setImageBitmap(ImageLoader.decodeBitmap((String) adapter.outer.selectedPaths.get(position)));
        // Zero spacing on all sides lets the image fill the dialog.
        dialog.setView(image, 0, 0, 0, 0);
        dialog.show();
        // The dialog has no buttons, so tapping the image is what closes it.
        image.setOnClickListener(new DismissDialogListener(this, dialog));
    }
}
