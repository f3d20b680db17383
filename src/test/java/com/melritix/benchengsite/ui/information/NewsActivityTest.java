/*
 * Covers NewsActivity and its detail screen, GoodsDetailActivity, against a fresh BackendServer.
 * UserPrefs area is set to 南昌市 before each test. The list test checks the two news items and the
 * extras a tap passes to the detail. The failure test checks that the refresh spinner stops both
 * when the backend is down and when there is no network. The web tools and the publish button are
 * checked only by the intents they start, while the detail test logs in as uid 1, collects and
 * dials.
 */
package com.melritix.benchengsite.ui.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.NewsBean;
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
import org.robolectric.shadows.ShadowToast;

/**
 * 便民信息: 本地区的便民列表, 点开详情可收藏和拨号, 三个网页工具.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    private BackendServer backend;
    private UserPrefs prefs;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        // The area is stored before any activity is built, so each screen starts with it.
        prefs.putString("area", "南昌市");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void listsTheAreasNewsAndATapOpensItsPage() {
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.news_listView);
        Wait.until("news", 10_000, () -> list.getAdapter().getCount() > list.getFooterViewsCount());
        // Two news items remain once the footer is left out.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        NewsBean first = (NewsBean) list.getAdapter().getItem(0);
        assertEquals("青山湖区流感疫苗接种", first.getNewtitle());
        // The tap passes the item's id as news_id and its publisher's mobile. The detail test
        // below launches with those same extras.
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("news_id"));
        assertEquals("13800000002", intent.getStringExtra("mobile"));
    }

    @Test
    public void theSpinnerStopsWhenTheNewsCannotLoad() {
        // With the backend down the request fails, and the activity must still end the refresh it
        // started on load.
        backend.stop();
        NewsActivity failed = Robolectric.buildActivity(NewsActivity.class).setup().get();
        Wait.until("failure", 10_000, () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((SwipeRefreshLayout) failed.findViewById(R.id.layout)).isRefreshing());
        // 没有网络
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // With no active network, setup itself shows 请检查网络! before returning, so no wait is
        // needed.
        NewsActivity offline = Robolectric.buildActivity(NewsActivity.class).setup().get();
        assertEquals("请检查网络!", ShadowToast.getTextOfLatestToast());
        assertFalse(((SwipeRefreshLayout) offline.findViewById(R.id.layout)).isRefreshing());
    }

    @Test
    public void theWebToolsAndPublishOpenTheirPages() {
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        activity.findViewById(R.id.tv_carThing).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarWebActvity.class.getName(), intent.getComponent().getClassName());
        // The vehicle tool opens CarWebActvity, passing a fixed address as the URL extra.
        assertEquals("http://m2.weizhang8.cn/", intent.getStringExtra("URL"));
        activity.findViewById(R.id.tv_Industry).performClick();
        // The industry tool starts its screen with type "2".
        assertEquals("2", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));
        activity.findViewById(R.id.publish).performClick();
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        // isNews is set only for a publish started from this screen.
        assertTrue(publish.getBooleanExtra("isNews", false));
    }

    @Test
    public void theDetailCollectsTheNewsAndDialsItsPublisher() {
        prefs.putString("uid", "1");
        prefs.setLoggedIn(true);
        // Every extra the detail reads is supplied directly. is_collect is "0", so the first tap
        // collects.
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent()
                .putExtra("news_id", "2").putExtra("newtitle", "青山湖区流感疫苗接种").putExtra("is_collect", "0")
                .putExtra("mobile", "13800000002").putExtra("is_have_shop", "0")).setup().get();
        ImageView collect = (ImageView) detail.findViewById(R.id.image_collect);
        collect.performClick();
        // No toast exists until the collect request returns, so the wait watches for any toast
        // before checking its text.
        Wait.until("collect", 10_000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // getCreatedFromResId shows the icon was switched to the selected drawable.
        assertEquals(R.mipmap.ic_shop_collect_selected, shadowOf(collect.getDrawable()).getCreatedFromResId());
        // The collection row stored for uid 1 holds object 2 with type 6.
        JSONObject row = backend.store.where("collections", "uid", "1").get(0);
        assertEquals("2", row.getString("object_id"));
        assertEquals("6", row.getString("type"));
        detail.findViewById(R.id.image_phone).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        // Fails with a clear message, rather than the NullPointerException getDataString would
        // throw, if no dial intent was started.
        assertNotNull(dial);
        assertEquals("tel:13800000002", dial.getDataString());
    }
}
