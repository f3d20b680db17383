/*
 * Checks that CityListActivity hands the chosen city or range to EventBus subscribers. The test
 * class registers itself on the default bus and keeps the last InformationEvent and SearchEvent it
 * receives. Each test runs against a fresh BackendServer that setUp starts and tearDown stops. The
 * intent's "type" extra picks the flow: the home screen's city pick uses 1 and the search range
 * uses 0.
 */
package com.melritix.benchengsite.ui.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melritix.benchengsite.MainActivity;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.CityListAdapter;
import com.melritix.benchengsite.bean.InformationEvent;
import com.melritix.benchengsite.bean.SearchEvent;
import com.melritix.benchengsite.testutil.Wait;

import backend.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 选择城市: 选中的城市或范围送到订阅者.
 */
@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {

    private BackendServer backend;
    private InformationEvent informationEvent;
    private SearchEvent searchEvent;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        // The default bus is shared by the whole process, so this registration must be undone in
        // tearDown. Otherwise this test instance would keep receiving events posted by later
        // tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    @Subscribe
    public void onInformation(InformationEvent event) {
        informationEvent = event;
    }

    @Subscribe
    public void onSearch(SearchEvent event) {
        searchEvent = event;
    }

    @Test
    public void openedCityChosenOnTheHomeReachesTheInformationSubscriber() {
        // MainActivity is built and its feed loaded first, so the last wait can see that feed
        // change after the city pick.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView feed = (ListView) main.findViewById(R.id.listView);
        Wait.until("the district's feed", 10_000, () -> ListRows.of(feed).size() > 0);
        Activity activity = Robolectric.buildActivity(CityListActivity.class,
                new Intent().putExtra("type", 1).putExtra("City", "南昌市")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_city);
        // The wait treats a null adapter as cities not loaded yet.
        Wait.until("cities", 10_000, () -> list.getAdapter() != null);
        // 第三行是已开通城市
        ViewGroup opened = (ViewGroup) list.getAdapter().getView(2, null, list);
        assertEquals("已开通城市", ((TextView) opened.findViewById(R.id.tv_recent_visit_city)).getText().toString());
        // 按首字母跳到的行就是那一组: 最后一组 S 也有
        CityListAdapter cities = (CityListAdapter) list.getAdapter();
        for (String initial : new String[]{"B", "S"}) {
            View group = cities.getView(cities.initialIndex.get(initial), null, list);
            assertEquals(initial, ((TextView) group.findViewById(R.id.tv_recent_visit_city)).getText().toString());
        }
        GridView grid = (GridView) opened.findViewById(R.id.gv_recent_visit_city);
        // Grid position 2 of the opened-cities row is expected to hold 南昌市, the same city passed
        // in the intent.
        View city = grid.getAdapter().getView(2, null, grid);
        TextView name = (TextView) city.findViewById(R.id.tv_city_name);
        assertEquals("南昌市", name.getText().toString());
        // The click posts the InformationEvent and closes the picker. Both are asserted right
        // away, with no wait.
        name.performClick();
        assertEquals("南昌市", informationEvent.getCity());
        assertTrue(activity.isFinishing());
        // 资讯首页换成全市的招聘 (青山湖区的也在)
        Wait.until("the city's feed", 10_000, () -> ListRows.of(feed).stream().anyMatch(row -> row.contains("招聘装修工")));
    }

    @Test
    public void rangeChosenOnTheSearchReachesTheSearchSubscriber() {
        Activity activity = Robolectric.buildActivity(CityListActivity.class,
                new Intent().putExtra("type", 0).putExtra("City", "南昌市")).setup().get();
        // With type 0 the tv_benshi choice posts a SearchEvent carrying the area 本市 and the
        // intent's city.
        activity.findViewById(R.id.tv_benshi).performClick();
        assertEquals("本市", searchEvent.getArea());
        assertEquals("南昌市", searchEvent.getCity());
    }
}
