/*
 * Tests the common-routes screen and its edit and details pages, with routes kept by RouteStorage.
 * newRoute opens the routes screen and taps add. It answers the address picker for stops 0 and 1
 * with a company and a warehouse address, leaving the route unsaved. The first test walks through
 * the save rules and then edits the saved route in place. The second saves a route and reads it
 * back through the list and the details page.
 */
package com.dalrator.sdk.ui.module.suyun;

import static com.dalrator.sdk.ui.module.suyun.SuyunFlow.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.dalrator.apps.xiaoxiongyang.R;
import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.TestServer;
import com.dalrator.sdk.ui.stage.page.StagePage;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Create, edit and view a common route. */
@RunWith(RobolectricTestRunner.class)
public class RouteJobsTest {
    @Rule
    public TestServer server = new TestServer();

    private CommonUsedRoutesActivity routesScreen() {
        // A fresh routes screen is built each time, so its list reflects the routes stored so far.
        return Robolectric.buildActivity(CommonUsedRoutesActivity.class, new Intent()).setup().get();
    }

    private RouteEditModule newRoute(Activity main) throws Exception {
        tap(routesScreen().findViewById(R.id.suyun_common_routes_add));
        RouteEditModule edit = (RouteEditModule) AppRunner.next(StagePage.class).getCurrentModule();
        tapRow(edit.addressList, 0);
        // Each stop is set by answering the screen its row starts with an addressInfo extra
        // holding the address JSON.
        answer(host(edit), extra("addressInfo", address("公司", 39.9, 116.4, "张三", SHIPPER)));
        tapRow(edit.addressList, 1);
        answer(host(edit), extra("addressInfo", address("仓库", 40.0, 116.5, "李四", "13900000000")));
        return edit;
    }

    @Test
    public void routeIsCreatedThenEdited() throws Exception {
        Activity main = start(server);
        RouteEditModule edit = newRoute(main);
        // Without a title, saving stores nothing.
        tap(edit.saveButton);
        assertEquals(0, RouteStorage.loadRoutes(main).size());
        edit.descEdit.setText("公司到仓库");
        // The added third stop has no address yet, so saving is refused until it is filled in or
        // removed.
        tap(edit.addButton);
        tap(edit.saveButton);
        assertEquals("请先编辑地址", ShadowToast.getTextOfLatestToast());
        // Long-pressing row 2 and confirming removes the empty stop, after which saving succeeds
        // and closes the page.
        edit.addressList.getOnItemLongClickListener().onItemLongClick(edit.addressList, null, 2, 0);
        confirmDialog();
        tap(edit.saveButton);
        assertTrue(host(edit).isFinishing());
        List<SuyunRoute> saved = RouteStorage.loadRoutes(main);
        assertEquals("公司到仓库", saved.get(0).routeTitle);
        // Stops keep their order, so the second stop is the warehouse.
        assertEquals("仓库", saved.get(0).getRoute().get(1).street);

        CommonUsedRoutesActivity routes = routesScreen();
        tapRow(routes.routeList, 0);
        RouteEditModule again = (RouteEditModule) AppRunner.next(StagePage.class).getCurrentModule();
        assertEquals("公司到仓库", again.descEdit.getText().toString());
        again.descEdit.setText("仓库到公司");
        // Saving an opened route replaces it: there is still one route, with the new title and the
        // same timeTag.
        tap(again.saveButton);
        List<SuyunRoute> updated = RouteStorage.loadRoutes(main);
        assertEquals(1, updated.size());
        assertEquals("仓库到公司", updated.get(0).routeTitle);
        assertEquals(saved.get(0).timeTag, updated.get(0).timeTag);
    }

    @Test
    public void routeDetailsShowItsTitleAndStops() throws Exception {
        Activity main = start(server);
        RouteEditModule edit = newRoute(main);
        edit.descEdit.setText("公司到仓库");
        tap(edit.saveButton);
        CommonUsedRoutesActivity routes = routesScreen();
        String listed = rows(routes.routeList);
        // The list row shows the title and the stops joined as 公司 - 仓库.
        assertTrue(listed, listed.contains("公司到仓库") && listed.contains("公司 - 仓库"));
        tap(routes.adapter.getView(0, null, null).findViewById(R.id.suyun_common_routes_item_details));
        RouteDetailsModule details = (RouteDetailsModule) AppRunner.next(StagePage.class).getCurrentModule();
        assertEquals("公司到仓库", details.titleView.getText().toString());
        String stops = rows(details.listView);
        assertTrue(stops, stops.startsWith("公司") && stops.contains("仓库"));
    }
}
