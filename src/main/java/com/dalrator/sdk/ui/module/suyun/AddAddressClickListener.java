/*
 * Click handler that appends one blank address row to the route being edited, by forwarding to the
 * shared RouteEditModule.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

class AddAddressClickListener implements View.OnClickListener {

    final RouteEditModule module;

    AddAddressClickListener(RouteEditModule routeEditModule) {
        module = routeEditModule;
    }

    @Override
    public void onClick(View view) {
        module.addEmptyAddress();
    }

}
