/*
 * Handles a tap on an item row: the item's detail text is stored in the static
 * ItemSelection.detailDescription, then either a notice dialog is shown when that text is unusable
 * or AppEngine.openItem opens a fixed target in the fragment's activity.
 */
package com.dalrator.sdk.ui.module.shopdetail;

import android.view.View;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.tools.merchant.CarInfo;
import com.dalrator.sdk.ui.module.selection.ItemSelection;
import com.dalrator.sdk.ui.view.AyDialog;

class ItemDetailClickListener implements View.OnClickListener {
    final NearbyFragment.ItemListAdapter adapter;
    private final CarInfo item;

    ItemDetailClickListener(NearbyFragment.ItemListAdapter adapter, CarInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // 获取商品详情
        ItemSelection.detailDescription = item.getDetailText();
        // The literal string "null" counts as empty as well, so such text also gets the 暂无详描
        // notice; the static field is already overwritten in every case.
        if (ItemSelection.detailDescription == null || ItemSelection.detailDescription.equals("")
                || ItemSelection.detailDescription.equals("null")) {
            AyDialog dialog = new AyDialog(adapter.fragment.activity);
            dialog.show("温馨提示", "暂无详描");
        } else {
            AppEngine.openItem(null, null, 100000072,
                    "", null, AppConfig2.prefs, adapter.fragment.activity);
        }
    }
}
