/*
 * Validates and stores the route being edited, then closes the page. A blank title, or any address
 * with an empty street, stops the save with a toast. Otherwise the shared
 * RouteEditModule.cachedRoute is filled from the title and address list, then saved as a new route
 * or updated, depending on whether it existed before the click.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;
import android.widget.Toast;

import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.ui.module.suyun.order.Address;

class SaveRouteClickListener implements View.OnClickListener {

    final RouteEditModule module;

    SaveRouteClickListener(RouteEditModule routeEditModule) {
        module = routeEditModule;
    }

    @Override
    public void onClick(View view) {
        String text = module.descEdit.getText().toString().trim();
        if (text.equals("")) {
            Toast.makeText(module.context, "", Toast.LENGTH_SHORT).show();
            return;
        }
        for (Object item : module.addresses) {
            if (((Address) item).street.equals("")) {
                Toast.makeText(module.context, "\u8bf7\u5148\u7f16\u8f91\u5730\u5740", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        boolean isNewRoute = false;
        if (RouteEditModule.cachedRoute == null) {
            isNewRoute = true;
            RouteEditModule.cachedRoute = new SuyunRoute();
            // A new route gets the current time in milliseconds, as text, for its timeTag.
            RouteEditModule.cachedRoute.timeTag = System.currentTimeMillis() + "";
        }
        RouteEditModule.cachedRoute.routeTitle = text;
        RouteEditModule.cachedRoute.setRoute(module.addresses);
        RouteEditModule.cachedRoute.choose = false;
        if (isNewRoute) {
            RouteStorage.saveRoute(RouteEditModule.cachedRoute, module.context);
        } else {
            RouteStorage.updateRoute(RouteEditModule.cachedRoute, module.context);
        }
        AppContext.closeCurrentPage();
    }

}
