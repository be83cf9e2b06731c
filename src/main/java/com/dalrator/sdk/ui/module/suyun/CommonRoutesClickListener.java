/*
 * Opens the saved-routes screen for a result and marks the page so that the reply is read as a
 * route list.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalrator.sdk.ui.module.dazibao.RequestCodes;

class CommonRoutesClickListener implements View.OnClickListener {
    final SuyunOrderModule page;

    CommonRoutesClickListener(SuyunOrderModule suyunOrderModule) {
        this.page = suyunOrderModule;
    }

    @Override
    public void onClick(View view) {
        // state 2 makes SuyunOrderModule.onResult parse the reply as routes and replace the whole
        // address list with the first route.
        this.page.state = 2;
        Intent intent = new Intent();
        // The current route's timeTag is sent only after a route has been chosen; on first use
        // this extra is left out.
        if (this.page.selectedRoute != null) {
            intent.putExtra("currentCommonRouteTimeTag", this.page.selectedRoute.timeTag);
        }
        intent.putExtra("showInUserInfoKey", false);
        intent.setClass(this.page.context, CommonUsedRoutesActivity.class);
        ((FragmentActivity) this.page.context).startActivityForResult(intent, RequestCodes.COMMON_ROUTES);
    }
}
