/*
 * Opens the common routes screen for a result under COMMON_ROUTES after setting the form's stage
 * to 2. Unlike the form's other click listeners, it has no ClickGuard check.
 */
package com.dalrator.sdk.ui.module.audit;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalrator.sdk.ui.module.dazibao.RequestCodes;
import com.dalrator.sdk.ui.module.suyun.CommonUsedRoutesActivity;

class CommonRoutesClickListener implements View.OnClickListener {
    final FreightOrderStep1 parent;
    CommonRoutesClickListener(FreightOrderStep1 parent){this.parent=parent;}
    @Override
    public void onClick(View v) {
        parent.stage = 2;
        Intent intent = new Intent();
        // The current route group's timeTag is sent only when a group is set; showInUserInfoKey is
        // always false here.
        if (parent.routeGroup != null) {
            intent.putExtra("currentCommonRouteTimeTag", parent.routeGroup.timeTag);
        }
        intent.putExtra("showInUserInfoKey", false);
        intent.setClass(parent.context, CommonUsedRoutesActivity.class);
        ((FragmentActivity)parent.context).startActivityForResult(intent, RequestCodes.COMMON_ROUTES);
    }
}
