/*
 * Applies a newly chosen avatar image on the handler's thread. For message 0 it decodes the file
 * at the module's avatarPath and shows it rounded and scaled to avatarSize. It also records the
 * file as the single FormPart that submit uploads.
 */
package com.dalrator.sdk.ui.module.organization;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ui.module.login.FormPart;

import java.io.File;
import java.util.ArrayList;

class AvatarHandler extends Handler {
    final OrganizationEditModule module;

    AvatarHandler(OrganizationEditModule module){
        this.module = module;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                // With no path yet the message does nothing, and any earlier selection stays.
                if (module.avatarPath != null) {
                    // imageFiles is created on first use and emptied afterwards, so a new photo
                    // replaces the old one and the upload carries at most one file.
                    if (module.imageFiles == null) {
                        module.imageFiles = new ArrayList();
                    } else {
                        module.imageFiles.clear();
                    }
                    module.avatarBitmap = BitmapFactory.decodeFile(module.avatarPath);
                    module.avatarView.setRounded(true);
                    module.avatarView.setLocalImage(true, module.avatarBitmap);
                    // The view shows a square copy scaled to avatarSize, which initViews sets,
                    // while avatarBitmap keeps the full decoded image.
                    module.avatarView.setImageBitmap(AppEngine.scaleBitmap(module.avatarBitmap, module.avatarSize, module.avatarSize));
                    FormPart formPart = new FormPart();
                    formPart.fileName = new File(module.avatarPath).getName();
                    formPart.filePath = module.avatarPath;
                    module.imageFiles.add(formPart);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
