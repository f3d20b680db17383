/*
 * Tests the category service list that ColumnSortActivity shows for a category id and title. It
 * runs against a local BackendServer, with a district stored in preferences. Each test feeds the
 * location-permission answer to the activity directly, once granted and once denied, and the list
 * must load two services either way. With permission granted, the first test also checks titles,
 * price and distance. It then rebinds the service without a location onto the row that had shown a
 * distance, and that row's distance text must come out cleared.
 */
package com.melritix.benchengsite.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Views;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.util.UserPrefs;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColumnSortActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        // 资讯首页存下的定位城区
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("area", "红谷滩区");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void listsTheCategorysServicesAfterTheLocationPermissionIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing service 2's latitude leaves it with no location, so no distance can be worked
        // out for it.
        backend.store.find("services", "service_id", "2").put("lat", "");
        Intent intent = new Intent(app, ColumnSortActivity.class).putExtra("id", "12").putExtra("type", "家电维修");
        ColumnSortActivity activity = Robolectric.buildActivity(ColumnSortActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals("家电维修", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // 用户在系统对话框里允许定位
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(ColumnSortActivity.REQUEST_LOCATION_PERMISSION,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{0, 0});
        // 列表带一个加载更多的底部
        Wait.until("services", 10_000, () -> list.getAdapter().getCount() - list.getFooterViewsCount() > 0);

        // Both services of category 12 are listed, with the footer left out of the count.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        // populateItems lays out the rows so getChildAt can reach them.
        shadowOf(list).populateItems();
        assertEquals("洗衣机维修", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("空调清洗维修", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
        // Prices are shown with two decimals followed by the yuan unit.
        assertEquals("80.00元", ((TextView) list.getChildAt(1).findViewById(R.id.price)).getText().toString());
        assertEquals("0.7km", ((TextView) list.getChildAt(1).findViewById(R.id.distance)).getText().toString());
        // 洗衣机维修没有位置(距离未知), 绑定到显示过 0.7km 的那一行
        View unknown = Views.rebind(list.getAdapter(), 0, 1, list);
        assertEquals("", ((TextView) unknown.findViewById(R.id.distance)).getText().toString());
        // The location icon must be hidden as well as the text cleared; left alone, the reused
        // view would still show the old distance.
        assertEquals(View.GONE, unknown.findViewById(R.id.icon_location).getVisibility());
    }

    @Test
    public void listsTheCategorysServicesAlsoWhenTheLocationPermissionIsDenied() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColumnSortActivity.class).putExtra("id", "12").putExtra("type", "家电维修");
        ColumnSortActivity activity = Robolectric.buildActivity(ColumnSortActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);

        // 用户在系统对话框里拒绝定位
        activity.onRequestPermissionsResult(ColumnSortActivity.REQUEST_LOCATION_PERMISSION,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{-1, -1});
        // With permission denied the list still loads both services; a count of 2 excludes the
        // footer.
        Wait.until("services", 10_000, () -> list.getAdapter().getCount() - list.getFooterViewsCount() == 2);
    }
}
