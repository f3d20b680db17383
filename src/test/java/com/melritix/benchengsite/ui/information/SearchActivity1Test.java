/*
 * Exercises SearchActivity1 and SearchPageActivity against a local BackendServer, with a province,
 * city, district and area saved in UserPrefs before any screen is built. The tab test switches
 * TabLayout tabs, waits for the list inside fm_frameLayout to fill, and checks the rows against
 * the server's tables. The second test follows the intents started by search and filter, then
 * builds CityListActivity from the filter intent to change the Area sent. The third opens the
 * results page directly and checks its rows and the detail intent. rows and shownList are the
 * shared readers for whatever the current tab shows.
 */
package com.melritix.benchengsite.ui.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.NewBean;
import com.melritix.benchengsite.bean.NewsBean;
import com.melritix.benchengsite.bean.VideoListBean;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索: 三个标签的列表, 地区筛选, 关键字搜索的结果和它打开的详情.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivity1Test {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("Province", "江西省");
        prefs.putString("LocationAddress", "南昌市");
        prefs.putString("District", "红谷滩区");
        // "area" is the value later expected as the default Area extra and as each post's area.
        // "LocationAddress" is what the 本市 filter choice later sends instead.
        prefs.putString("area", "红谷滩区");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Copies the adapter's non-null items in order. A list with no adapter yet gives an empty
     * result, so wait conditions can poll before the list is bound.
     */
    private static List<Object> rows(ListView list) {
        List<Object> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                rows.add(adapter.getItem(i));
            }
        }
        return rows;
    }

    private static ListView shownList(SearchActivity1 activity, int id) {
        // Looks only inside fm_frameLayout and returns null while the current tab hasn't put a
        // view with that id there. The wait conditions check for null first for this reason.
        return (ListView) activity.findViewById(R.id.fm_frameLayout).findViewById(id);
    }

    @Test
    public void theTabsListTheDistrictsPostsTheVideosAndTheNews() {
        SearchActivity1 activity = Robolectric.buildActivity(SearchActivity1.class).setup().get();
        // The default tab is expected to show posts in new_listView. Every row must map by id to
        // an "informations" record whose area is the saved district.
        Wait.until("posts", 10_000, () -> shownList(activity, R.id.new_listView) != null
                && !rows(shownList(activity, R.id.new_listView)).isEmpty());
        for (Object row : rows(shownList(activity, R.id.new_listView))) {
            assertEquals("红谷滩区", backend.store.find("informations", "id", ((NewBean) row).getId()).getString("area"));
        }
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tl_tab_layout);
        // Tab 0 shows videos in list_view, while tab 2 reuses new_listView for news. That last
        // wait therefore also requires the first row to be a NewsBean; otherwise the posts left
        // from the first tab would satisfy it at once.
        tabs.getTabAt(0).select();
        Wait.until("videos", 10_000, () -> shownList(activity, R.id.list_view) != null
                && !rows(shownList(activity, R.id.list_view)).isEmpty());
        assertTrue(rows(shownList(activity, R.id.list_view)).get(0) instanceof VideoListBean);
        tabs.getTabAt(2).select();
        Wait.until("news", 10_000, () -> shownList(activity, R.id.new_listView) != null
                && !rows(shownList(activity, R.id.new_listView)).isEmpty()
                && rows(shownList(activity, R.id.new_listView)).get(0) instanceof NewsBean);
        // The news tab is expected to show as many rows as the whole "news" table holds.
        assertEquals(backend.store.table("news").size(), rows(shownList(activity, R.id.new_listView)).size());
    }

    @Test
    public void searchAndFilterOpenTheirScreens() {
        SearchActivity1 activity = Robolectric.buildActivity(SearchActivity1.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_query)).setText("出租");
        activity.findViewById(R.id.tv_search).performClick();
        // getNextStartedActivity removes the intent it returns, so the call after the filter click
        // sees only the filter's intent.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchPageActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("出租", search.getStringExtra("searchcontent"));
        // With no filter chosen yet, Area carries the saved "area" district.
        assertEquals("红谷滩区", search.getStringExtra("Area"));
        activity.findViewById(R.id.ll_filtrate).performClick();
        Intent filter = shadowOf(activity).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), filter.getComponent().getClassName());
        // The filter click is expected to pass type 0 to CityListActivity.
        assertEquals(0, filter.getIntExtra("type", -1));
        // 选本市: 搜索发所在城市的名称
        Robolectric.buildActivity(CityListActivity.class, filter).setup().get().findViewById(R.id.tv_benshi).performClick();
        // The click happened in the separately built CityListActivity, yet the search screen's
        // label changes. Its next search then sends the saved LocationAddress, "南昌市", rather than
        // the district.
        assertEquals("本市", ((TextView) activity.findViewById(R.id.tv_filtrate)).getText().toString());
        activity.findViewById(R.id.tv_search).performClick();
        assertEquals("南昌市", shadowOf(activity).getNextStartedActivity().getStringExtra("Area"));
    }

    @Test
    public void theResultsShowOnlyMatchingPostsAndOpenTheirDetail() {
        // 筛选选了全国: 不限地区
        SearchPageActivity page = Robolectric.buildActivity(SearchPageActivity.class, new Intent()
                .putExtra("searchcontent", "居室").putExtra("Area", "全国")).setup().get();
        ListView list = (ListView) page.findViewById(R.id.iv_list);
        // Every row must contain the keyword in its title, whatever area it belongs to.
        Wait.until("results", 10_000, () -> !rows(list).isEmpty());
        for (Object row : rows(list)) {
            assertTrue(((NewBean) row).getTitle().contains("居室"));
        }
        // Clicks position 0 with a null view. The detail intent must target HousesDetailesActivity
        // and carry that first row's id as the string extra "id".
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(HousesDetailesActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((NewBean) rows(list).get(0)).getId(), detail.getStringExtra("id"));
    }
}
