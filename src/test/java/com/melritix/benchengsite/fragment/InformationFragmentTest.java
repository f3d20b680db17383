/*
 * Drives the information tab, which MainActivity shows at setup without a tab click, against a
 * fresh local BackendServer per test. The Config qualifier gives a 360 by 1000 dp screen, so
 * enough feed rows, banner pages and grid cells are laid out for the child views the tests index.
 * Each test waits for server data to render before acting. It then checks the intent a click
 * starts, how grid cells look after reuse, feed paging to its end, or the popup menu. Only the
 * paging test logs in.
 */
package com.melritix.benchengsite.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.melritix.benchengsite.MainActivity;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Session;
import com.melritix.benchengsite.testutil.Views;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.ui.information.CarDetailsActivity;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** I1: the information home (the first tab) on the stand-ins' data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class InformationFragmentTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer();
        backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void theHomeShowsTheCityTheColumnsAndTheLocalFeed() {
        // No tab is clicked: the information tab is the one on screen after setup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = main.getWindow().getDecorView();

        // 定位的城区, 栏目和本城区最新的招聘; 点一条打开它的招聘详情
        Wait.until("the feed", 10_000, () -> Views.withText(root, "招聘水电工") != null);
        assertNotNull(Views.withText(root, "红谷滩区"));
        assertNotNull(Views.withText(root, "招聘"));
        assertNotNull(Views.withText(root, "寻物启事"));
        ((ListView) main.findViewById(R.id.listView)).performItemClick(null, 1, 0);
        assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void theCarBannerOpensTheCarDetails() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ConvenientBanner banner = (ConvenientBanner) main.findViewById(R.id.convenientBanner);
        // ConvenientBanner's first child is a container whose first child is the ViewPager, so
        // this cast depends on the banner's internal layout.
        final ViewPager pages = (ViewPager) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        // Both conditions are needed: an adapter alone does not mean a page has been laid out for
        // getChildAt(0) below.
        Wait.until("the carousel", 10_000, () -> pages.getAdapter() != null && pages.getChildCount() > 0);

        // 第一张轮播图: 二手车 (in_id 4, type 5)
        pages.getChildAt(0).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CarDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("id"));
        // The default 0 passed to getIntExtra makes a missing "car" extra fail the check rather
        // than pass by accident.
        assertEquals(1, next.getIntExtra("car", 0));
    }

    @Test
    public void aReusedColumnCellDropsTheOldBadgeAndColour() {
        // 帮助栏目多一个"找人"(带"急")
        JSONObject seek = new JSONObject();
        seek.put("name", "找人");
        seek.put("group", "help");
        seek.put("display", "1");
        // The term is inserted before the activity is built so the first column load includes it.
        backend.store.insert("info_terms", "term_id", seek);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView info = (GridView) main.findViewById(R.id.gv_information);
        GridView help = (GridView) main.findViewById(R.id.gv_help);
        // The help grid reaches 3 cells only once the inserted term has arrived, which ends the
        // wait.
        Wait.until("the columns", 10_000, () -> help.getAdapter().getCount() == 3);

        // 人才 在 招聘(热) 和 搜索 的格子里; 更多 在 找人(急) 的格子里
        View talent = Views.rebind(info.getAdapter(), 0, 1, info);
        // After rebinding, the badge left from the earlier item must be GONE.
        assertEquals(View.GONE, talent.findViewById(R.id.hot_item_tv).getVisibility());
        TextView name = (TextView) Views.rebind(info.getAdapter(), 0, 5, info).findViewById(R.id.tv_hot_content);
        assertEquals("人才", name.getText().toString());
        // 0xFF333333 is an opaque dark grey; the reused cell must not keep the highlighted colour
        // of its previous item.
        assertEquals(0xFF333333, name.getCurrentTextColor());
        assertEquals(View.GONE, Views.rebind(help.getAdapter(), 2, 1, help).findViewById(R.id.fast_item_tv).getVisibility());
    }

    @Test
    public void theFeedStopsAtItsEndAndTheMoreIconOpensTheAddMenu() {
        // Only this test logs in.
        Session.login("1", "13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = main.getWindow().getDecorView();
        Wait.until("the feed", 10_000, () -> Views.withText(root, "招聘水电工") != null);

        // 滑到底: 第2页没有了; 再滑到底不再加载
        ListView list = (ListView) main.findViewById(R.id.listView);
        dragUp(list);
        Wait.until("the end", 10_000, () -> {
            // Each poll advances the main looper by 200 ms so posted and delayed work from the
            // load can run before the footer text is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return Views.withText(root, "没有更多了") != null;
        });
        dragUp(list);
        // Asserting right after the second drag, with no wait, checks that the end footer stays in
        // place and no further load has replaced it.
        assertNotNull(Views.withText(root, "没有更多了"));

        main.findViewById(R.id.iv_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertNotNull(Views.withText(menu.getContentView(), "添加好友"));
    }

    /**
     * Simulates a finger dragged upward on the list, which scrolls it toward its end. For a height
     * of 1000 px the DOWN lands at y 500, MOVEs follow at 400 and 200 px 50 ms apart, and UP comes
     * at 200 px one second after the start. All events share downTime t.
     */
    private static void dragUp(ListView list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float[] ys = {list.getHeight() / 2f, list.getHeight() / 2f - 100, list.getHeight() / 2f - 300};
        for (int i = 0; i < ys.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, ys[2], 0));
    }
}
