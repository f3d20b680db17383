/*
 * Checks the column list screens: talents, recruitment, houses, cars, repairs, public posts and
 * the more-columns grid. Each runs against a fresh BackendServer, lists the backend's rows for its
 * column, and on a tap starts the matching detail with the record's id. column builds the launch
 * intent from a column name and term id. loaded waits for rows beyond the footer and returns their
 * text through ListRows, and publishLike clones an existing record to grow a column. Paging is
 * tested with first pages of 10 rows. An 11-row column fetches a one-row second page and hides
 * load more, while a second page that is empty or fails keeps the 10 rows already shown.
 */
package com.melritix.benchengsite.ui.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.InformationTitleBean.InfoistData.InformationTitle;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.ui.SearchResultActivity;
import com.melritix.benchengsite.ui.personal.PublicDetailsActivity;
import com.melritix.benchengsite.util.UserPrefs;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 各栏目列表: 显示后台该栏目的信息, 点击打开对应详情.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationListsTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Intent column(String name, String termId) {
        // Every column intent carries these three extras. Screens that need more, such as type,
        // get them added by the caller.
        return new Intent().putExtra("service", name).putExtra("service_id", termId).putExtra("area", "");
    }

    private static List<String> loaded(final ListView list) {
        // The footer counts as an adapter row, so the wait needs more rows than footers before
        // reading.
        Wait.until("list", 10_000, () -> list.getAdapter().getCount() > list.getFooterViewsCount());
        return ListRows.of(list);
    }

    /** 栏目里再发 count 条和 id 那条一样的信息 */
    private void publishLike(String id, int count) {
        for (int i = 0; i < count; i++) {
            backend.store.insert("informations", "id", (JSONObject) backend.store.find("informations", "id", id).clone());
        }
    }

    @Test
    public void talentsListShowsTalentsAndOpensTheDetailById() {
        Activity activity = Robolectric.buildActivity(TalentsActivity.class, column("人才", "1")).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_public);
        List<String> rows = loaded(list);
        // The talent column holds one row. The tap passes the record's id to
        // TalentsDetailsActivity as a string extra.
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("王小明"));
        ListRows.click(list, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TalentsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
    }

    @Test
    public void jobSearchOpensTheResults() {
        Activity activity = Robolectric.buildActivity(RecruitActivity.class, column("招聘", "2").putExtra("type", "11")).setup().get();
        assertTrue(loaded((ListView) activity.findViewById(R.id.lv_public)).get(0).contains("招聘水电工"));
        ((TextView) activity.findViewById(R.id.et_query)).setText("水电");
        // The search result starts a new screen only after the backend answers, hence the wait
        // before reading the intent.
        activity.findViewById(R.id.tv_search).performClick();
        Wait.until("search", 10_000, () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        // The matches travel as a serializable list, and only one job matches 水电.
        assertEquals(1, ((List<?>) next.getSerializableExtra("result")).size());
    }

    @Test
    public void housesForRentAndTheNewHousesTabShowOnlyTheirType() {
        // The rent screen gets the extra "" set to 1. The tap below passes it on unchanged to the
        // detail.
        Activity activity = Robolectric.buildActivity(HousesActivity.class, column("租房", "3").putExtra("", 1)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_public);
        List<String> rows = loaded(list);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("青山湖区青山南路"));
        ListRows.click(list, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("3", next.getStringExtra("id"));
        assertEquals(1, next.getIntExtra("", 0));
        // 房产: 首次打开的新房标签只列新房
        List<String> newHouses = loaded((ListView) Robolectric.buildActivity(HousesActivity.class, column("房产", "3"))
                .setup().get().findViewById(R.id.lv_public));
        assertTrue(newHouses.toString(), newHouses.size() == 1 && newHouses.get(0).contains("红谷滩区九龙湖"));
    }

    @Test
    public void carTabsSwitchBetweenNewAndUsedCars() {
        Activity activity = Robolectric.buildActivity(CarActivity.class, column("车辆", "4").putExtra("type", "6")).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_public);
        assertTrue(loaded(list).get(0).contains("比亚迪秦"));
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tl_car);
        assertEquals("二手车", tabs.getTabAt(1).getText().toString());
        // Selecting tab 1 reloads the list. The first row changing to 大众朗逸 marks that the used
        // cars have arrived.
        tabs.getTabAt(1).select();
        Wait.until("used cars", 10_000, () -> ListRows.of(list).get(0).contains("大众朗逸"));
        ListRows.click(list, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("5", next.getStringExtra("id"));
        // The detail receives car 1, the same value the used-car detail test launches with.
        assertEquals(1, next.getIntExtra("car", 0));
    }

    @Test
    public void repairsShowHotTopicsAndOnlyRepairs() {
        Activity activity = Robolectric.buildActivity(MaintainActivity.class, new Intent().putExtra("area", "")).setup().get();
        TextView hot = (TextView) activity.findViewById(R.id.tv_title1);
        // Hot titles load separately from the list. The first one, 空调, is awaited before it is
        // clicked.
        Wait.until("hot titles", 10_000, () -> "空调".equals(hot.getText().toString()));
        // The store holds two repair posts.
        assertEquals(2, loaded((ListView) activity.findViewById(R.id.lv_public)).size());
        hot.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Building the hot list from the captured intent runs it with exactly the extras
        // MaintainActivity sent.
        Activity hotList = Robolectric.buildActivity(MaintainHotActivity.class, next).setup().get();
        ListView list = (ListView) hotList.findViewById(R.id.lv_public);
        assertTrue(loaded(list).get(0).contains("空调维修"));
        ListRows.click(list, 0);
        assertEquals("7", shadowOf(hotList).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void aShortLastPageEndsLoadMore() {
        // 维修、招聘各 11 条: 第二页只有 1 条
        publishLike("7", 9);
        // Arithmetic: 2 repairs + 9 copies = 11, and the recruit column likewise reaches 11. Page
        // 1 holds 10 and page 2 holds 1.
        publishLike("2", 9);
        Activity[] screens = {
                Robolectric.buildActivity(MaintainActivity.class, new Intent().putExtra("area", "")).setup().get(),
                Robolectric.buildActivity(RecruitActivity.class, column("招聘", "2").putExtra("type", "11")).setup().get()};
        for (Activity activity : screens) {
            ListView list = (ListView) activity.findViewById(R.id.lv_public);
            assertEquals(10, loaded(list).size());
            // A full first page of 10 leaves the load-more view showing.
            assertTrue(ListRows.loadMoreShown(list));
            ListRows.scrollToEnd(list);
            Wait.until("page 2", 10_000, () -> ListRows.of(list).size() == 11);
            // After the one-row second page, a page shorter than 10 hides load more.
            assertFalse(activity.getClass().getSimpleName(), ListRows.loadMoreShown(list));
        }
    }

    @Test
    public void aFailedLaterPageKeepsTheShownRows() {
        // 好车 10 条: 第二页后台答暂无数据
        publishLike("6", 9);
        Activity cars = Robolectric.buildActivity(CarActivity.class, column("车辆", "4").putExtra("type", "6")).setup().get();
        ListView carList = (ListView) cars.findViewById(R.id.lv_public);
        assertEquals(10, loaded(carList).size());
        ListRows.scrollToEnd(carList);
        Wait.until("page 2", 10_000, () -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        // The 10 rows shown are kept after the empty page.
        assertEquals(10, ListRows.of(carList).size());
        // 出租 10 条: 第二页时连不上后台
        publishLike("3", 9);
        Activity houses = Robolectric.buildActivity(HousesActivity.class, column("租房", "3").putExtra("", 1)).setup().get();
        ListView houseList = (ListView) houses.findViewById(R.id.lv_public);
        assertEquals(10, loaded(houseList).size());
        // Stopping the backend after page 1 makes the request for page 2 fail.
        backend.stop();
        ListRows.scrollToEnd(houseList);
        Wait.until("failure", 10_000, () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, ListRows.of(houseList).size());
        // 维修: 热门标题取不到时照样加载列表, 报出错误
        ShadowToast.reset();
        // The backend is still stopped here, so both the hot titles and the list request fail.
        Robolectric.buildActivity(MaintainActivity.class, new Intent().putExtra("area", "")).setup();
        Wait.until("list failure", 10_000, () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void publishedPostShowsInItsColumn() {
        // The publish flow runs with uid 1 logged in.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("uid", "1");
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setLoggedIn(true);
        Activity activity = Robolectric.buildActivity(PublicActivity.class, column("家政", "5")).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_public);
        assertEquals(1, loaded(list).size());
        activity.findViewById(R.id.fabs).performClick();
        // The list starts PublishActivity for a result, which it uses to reload.
        Intent publish = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        Activity publisher = Robolectric.buildActivity(PublishActivity.class, publish).setup().get();
        ((TextView) publisher.findViewById(R.id.et_title)).setText("月嫂服务");
        ((TextView) publisher.findViewById(R.id.et_content)).setText("经验丰富");
        publisher.findViewById(R.id.btn_publish).performClick();
        Wait.until("publish", 10_000, () -> publisher.isFinishing());
        // The publisher was built on its own, so its result is handed back manually with the same
        // intent, result code and data.
        shadowOf(activity).receiveResult(publish, shadowOf(publisher).getResultCode(), shadowOf(publisher).getResultIntent());
        // After the reload the new post is first, making 2 rows.
        Wait.until("reload", 10_000, () -> ListRows.of(list).size() == 2);
        assertTrue(ListRows.of(list).get(0).contains("月嫂服务"));
        ListRows.click(list, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublicDetailsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void moreColumnsRouteEachTermToItsList() {
        Intent intent = new Intent().putExtra("type", 1).putExtra("area", "南昌");
        InformationTitle title = new InformationTitle();
        title.setName("家政");
        title.setTerm_id("5");
        ArrayList<InformationTitle> titles = new ArrayList<>();
        titles.add(title);
        // MoreTitleActivity receives its columns as a serializable list of InformationTitle. The
        // single entry 家政 with term 5 should route to PublicActivity.
        intent.putExtra("list", titles);
        Activity activity = Robolectric.buildActivity(MoreTitleActivity.class, intent).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        assertEquals("家政", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());
        // Clicks grid position 0 without a view.
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("service_id"));
    }
}
