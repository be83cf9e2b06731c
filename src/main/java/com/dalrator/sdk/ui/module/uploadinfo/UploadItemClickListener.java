/*
 * Grid item click handler that acts only on the add tile, whose position equals the number of
 * selected photos. When six photos are already listed, it logs and shows a toast instead of the
 * picker. With fewer than six, it opens the action sheet for choosing a photo source. Taps on
 * photo tiles, and taps rejected by ClickGuard, do nothing here.
 */
package com.dalrator.sdk.ui.module.uploadinfo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.Logger;

class UploadItemClickListener implements AdapterView.OnItemClickListener {
    final UploadInfoModule outer;

    UploadItemClickListener(UploadInfoModule outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (!ClickGuard.canClick()) return;
        int size = outer.selectedPaths.size();
        Logger.log("UploadInfo", "size=>" + size + " position=>" + position + " count=>" + 6);
        if (position == size) {// 点击的是添加按钮
            // 提示信息
            if (size == 6) {
                Logger.log("UploadInfo", "已经添加了6张图片");
                Toast.makeText(outer.getContext(), "已经添加了6张图片", Toast.LENGTH_SHORT).show();
            } else {
                outer.showPickerDialog();
            }
        }
    }
}
