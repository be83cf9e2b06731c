/*
 * Handles a tap on a car type row of the confirm page. When the tapped index differs from
 * serviceType, it stores the index and shows a notice for index 1. It then marks only that
 * RouteScore as selected, copies its prices into the current order and recalculates prices for the
 * current distance.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;
import android.widget.AdapterView;

class ServiceTypeClickListener implements AdapterView.OnItemClickListener {
    final CarOrderConfirmModule page;

    ServiceTypeClickListener(CarOrderConfirmModule page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // Tapping the type that is already selected does nothing, so the notice is not shown
        // again.
        if (this.page.serviceType != i) {
            this.page.serviceType = i;
            if (i == 1) {
                this.page.tipDialog.show("", "\u4e13\u8f66\u6309\u5f53\u524d\u8f66\u578b\u7684\u6307\u5b9a\u4ef7\u683c\u6536\u8d39,\u8fd4\u7a7a\u630970%\u8fdb\u884c\u6536\u8d39\uff0c\u914d\u8f7d\u548c\u8fd4\u7a7a\u8f66\u4e0d\u80fd\u4fdd\u8bc1\u7269\u6d41\u7684\u53ca\u65f6\u6027\uff0c\u8bf7\u6839\u636e\u9700\u6c42\u9009\u62e9");
            }
            int size = this.page.carTypes.size();
            for (int index = 0; index < size; index++) {
                // The row index doubles as serviceType, so the list order lines up with the values
                // OrderSubmitListener checks: 0 or -1 for the base source, 1 for the selected
                // source.
                RouteScore routeScore = (RouteScore) this.page.carTypes.get(index);
                if (index == i) {
                    routeScore.selected = true;
                    // baseMoney is taken from getDistance and perKmPrice from getLatitude of the
                    // tapped entry.
                    CarOrderConfirmModule.currentOrder.baseMoney = routeScore.getDistance();
                    CarOrderConfirmModule.currentOrder.perKmPrice = routeScore.getLatitude();
                } else {
                    routeScore.selected = false;
                }
            }
            this.page.carTypeAdapter.notifyDataSetChanged();
            // Runs after the new prices are stored in currentOrder, so the recalculated totals use
            // them.
            this.page.refreshPrices(this.page.totalKm);
        }
    }
}
